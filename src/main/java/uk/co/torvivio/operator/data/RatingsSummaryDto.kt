/*
 * Serializable ratings summary whose score and count default to null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class RatingsSummaryDto(
    val overallScore: Double? = null,
    val ratingCount: Int? = null,
)
