/*
 * Describes one contract for kotlinx serialization; only id must be present, and every other field
 * falls back to its default when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ContractDto(
    val id: String,
    val jobTitle: String = "",
    val employerName: String = "",
    val dayRatePennies: Int? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val status: String = "",
    val statusLabel: String = "",
    val createdAt: String? = null,
)
