/*
 * Wraps one optional AvailabilityDto for kotlinx serialization; a missing key decodes to null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityData(
    val availability: AvailabilityDto? = null,
)
