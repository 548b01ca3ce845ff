/*
 * Serializable availability slot: a day-of-week number with start and end minutes.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilitySlotDto(
    val dayOfWeek: Int,
    val startMinute: Int,
    val endMinute: Int,
)
