/*
 * Serializable card record where only id is required; missing optional fields decode to null, and
 * missing competencies decode to an empty list.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CardDto(
    val id: String,
    val scheme: String? = null,
    val colour: String? = null,
    val cardNumber: String? = null,
    val status: String? = null,
    val frontUrl: String? = null,
    val backUrl: String? = null,
    val competencies: List<CompetencyDto> = emptyList(),
)
