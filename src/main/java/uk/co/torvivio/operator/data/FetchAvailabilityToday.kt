package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches today's availability window, or null when there is none, no
 *  response, or the response can't be parsed. */
suspend fun Api.availabilityToday(): AvailabilityDto? = withContext(Dispatchers.IO) {
    val body = authedGet("spot-cover/availability-today") ?: return@withContext null
    // Any throwable while decoding, such as a malformed body, is swallowed and gives null.
    try {
        json.decodeFromString(AvailabilityResponse.serializer(), body).data?.availability
    } catch (e: Throwable) { null }
}
