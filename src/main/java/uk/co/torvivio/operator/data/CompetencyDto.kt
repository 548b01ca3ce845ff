/*
 * Holds one competency record for kotlinx.serialization, where only id must be present.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Absent keys decode to null, or to an empty list for endorsements, and expiresOn stays unparsed
 * text.
 */
@Serializable
data class CompetencyDto(
    val id: String,
    val name: String? = null,
    val code: String? = null,
    val scheme: String? = null,
    val status: String? = null,
    val expiresOn: String? = null,
    val endorsements: List<String> = emptyList(),
)
