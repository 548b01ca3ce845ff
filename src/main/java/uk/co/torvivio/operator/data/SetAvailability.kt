package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Set today's availability status with an optional note (`PATCH /spot-cover/availability-today`). */
suspend fun Api.setAvailability(status: String, note: String?): Boolean = withContext(Dispatchers.IO) {
    val body = Api.json.encodeToString(
        AvailabilityRequest.serializer(),
        // A blank note is sent as null
        AvailabilityRequest(status = status, note = note?.takeIf { it.isNotBlank() }),
    )
    // The response body is ignored; any 2xx status counts as saved.
    val (code, _) = Api.authedPatch("spot-cover/availability-today", body)
    code in 200..299
}
