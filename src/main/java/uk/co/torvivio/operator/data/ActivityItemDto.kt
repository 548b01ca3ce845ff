package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * A missing action decodes as an empty string, and a missing at, createdAt or price change as
 * null.
 */
@Serializable
data class ActivityItemDto(
    val action: String = "",
    val at: String? = null,
    val createdAt: String? = null,
    val priceDeltaPennies: Int? = null,
)
