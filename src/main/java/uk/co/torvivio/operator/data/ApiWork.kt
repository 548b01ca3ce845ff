/*
 * Fetches me/work and returns its data field, or null when the GET gives no body or decoding
 * fails.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun work(): WorkDto? = withContext(Dispatchers.IO) {
    val body = Api.authedGet("me/work") ?: return@withContext null
    runCatching { Api.json.decodeFromString(WorkResponse.serializer(), body).data }.getOrNull()
}
