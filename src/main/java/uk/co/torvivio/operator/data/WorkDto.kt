/*
 * Holds one work payload for kotlinx.serialization: contract, rating, pending-rating, timesheet
 * and scan lists, a rating summary, co-worker names, and paid and total earnings in pennies.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent keys decode as empty lists, a null summary or zero
 * pennies.
 */
@Serializable
data class WorkDto(
    val contracts: List<ContractDto> = emptyList(),
    val ratings: List<RatingDto> = emptyList(),
    val ratingSummary: RatingsSummaryDto? = null,
    val workedWith: List<String> = emptyList(),
    val pendingRatings: List<PendingRatingDto> = emptyList(),
    val timesheets: List<TimesheetDto> = emptyList(),
    val scans: List<ScanDto> = emptyList(),
    val earningsPaidPennies: Int = 0,
    val earningsTotalPennies: Int = 0,
)
