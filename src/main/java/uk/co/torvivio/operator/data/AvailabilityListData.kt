/*
 * Carries a nullable slot list and a separate nullable count; each defaults to null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityListData(
    val slots: List<AvailabilitySlotDto>? = null,
    val count: Int? = null,
)
