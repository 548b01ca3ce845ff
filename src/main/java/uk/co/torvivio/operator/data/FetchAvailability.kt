package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Availability slots for an operator, or an empty list on any failure. */
suspend fun Api.availability(operatorId: String): List<AvailabilitySlotDto> = withContext(Dispatchers.IO) {
    val body = authedGet("operators/$operatorId/availability") ?: return@withContext emptyList()
    // A parse error or a missing data or slots field falls back to an empty list.
    try {
        json.decodeFromString(AvailabilityListResponse.serializer(), body).data?.slots
    } catch (e: Throwable) { null } ?: emptyList()
}
