package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Serializable job record; only [id] and [title] are required, every other field is optional.
 */
@Serializable
data class JobDto(
    val id: String,
    val title: String,
    val description: String? = null,
    val trade: String? = null,
    val area: String? = null,
    val duration: String? = null,
    val hours: String? = null,
    val rateUnit: String? = null,
    val postcode: String? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val dayRatePennies: Int? = null,
    val dayRateNegotiable: Boolean = false,
    val headcount: Int? = null,
    val workPattern: String? = null,
    val status: String? = null,
    val publishedAt: String? = null,
)
