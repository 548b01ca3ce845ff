/*
 * Serializable holder for a list of CardDto; a missing cards key decodes to null, not an empty
 * list.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CardsData(
    val cards: List<CardDto>? = null,
)
