/*
 * Holds a serializable summary: optional card, phone and completion, counts, a trust average and a
 * list of nearby jobs.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding treats each key as optional and fills a missing one
 * with null, zero, false or an empty list.
 */
@Serializable
data class DashboardDto(
    val card: OperatorCardDto? = null,
    val phone: String? = null,
    val completion: CompletionDto? = null,
    val trustAvg: Double = 0.0,
    val ratingCount: Int = 0,
    val activeApps: Int = 0,
    val certCount: Int = 0,
    val pendingCerts: Int = 0,
    val openJobsNearby: Int = 0,
    val hasLocation: Boolean = false,
    val nearbyJobs: List<NearbyJobDto> = emptyList(),
)
