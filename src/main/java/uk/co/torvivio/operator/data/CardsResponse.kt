/*
 * Serializable response wrapping CardsData; both data and its cards can be null, so callers must
 * check each level.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CardsResponse(
    val data: CardsData? = null,
)
