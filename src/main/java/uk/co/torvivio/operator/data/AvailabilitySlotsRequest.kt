/*
 * Wraps a list of availability slots in one serializable object.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class AvailabilitySlotsRequest(val slots: List<AvailabilitySlotDto>)
