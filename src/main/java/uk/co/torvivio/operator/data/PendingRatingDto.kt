package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * A contract still awaiting a rating. Only [contractId] is required; the
 * other fields fall back to empty values when absent.
 */
@Serializable
data class PendingRatingDto(
    val contractId: String,
    val jobTitle: String = "",
    val employerName: String = "",
    val axisKeys: List<String> = emptyList(),
)
