/*
 * Serializable wrapper whose data field is null when the payload omits it.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CardCreateResponse(
    val data: CardCreateData? = null,
)
