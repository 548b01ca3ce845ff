/*
 * Wraps an optional RatingsSummaryDto, which decodes to null when the key is absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class RatingsData(
    val summary: RatingsSummaryDto? = null
)
