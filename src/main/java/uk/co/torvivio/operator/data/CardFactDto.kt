/*
 * Serializable label plus on/off flag; missing fields decode as empty text and false.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CardFactDto(
    val label: String = "",
    val on:    Boolean = false,
)
