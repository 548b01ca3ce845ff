/*
 * Serializable card id with front and back uploads; each field is nullable and defaults to null,
 * so any may be omitted.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CardCreateData(
    val cardId: String? = null,
    val front: CardUpload? = null,
    val back: CardUpload? = null,
)
