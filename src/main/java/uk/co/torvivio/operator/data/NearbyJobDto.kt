package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** One entry in the nearby jobs feed. */
@Serializable
data class NearbyJobDto(
    val id: String,
    val title: String = "",
    val trade: String? = null,
    val postcode: String? = null,
    val dayRatePennies: Int? = null,
    val distanceMiles: Double? = null,
    /** Defaults to true when the field is absent. */
    val matchesCerts: Boolean = true
)
