/*
 * Serializes the weekly slot list into one request body and patches the operator's availability
 * off the main thread.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** PATCH /operators/{id}/availability — send the weekly availability slots. */
suspend fun Api.setAvailabilityWeekly(slots: List<AvailabilitySlotDto>, operatorId: String): Boolean =
    withContext(Dispatchers.IO) {
        val body = Api.json.encodeToString(AvailabilitySlotsRequest.serializer(), AvailabilitySlotsRequest(slots))
        val (code, _) = Api.authedPatch("operators/$operatorId/availability", body)
        // Any 2xx status counts as success; any other status gives false.
        code in 200..299
    }
