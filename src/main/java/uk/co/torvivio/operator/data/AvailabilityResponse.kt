/*
 * Wraps a single availability payload for serialization; a missing data field defaults to null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityResponse(
    val data: AvailabilityData? = null
)
