/*
 * Fetches the applications list, returning an empty list when there is no response, no data or the
 * body can't be parsed.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------- Applications tracker ----------

suspend fun Api.applications(): List<ApplicationDto> = withContext(Dispatchers.IO) {
    val body = authedGet("me/applications") ?: return@withContext emptyList()
    try { json.decodeFromString(ApplicationsResponse.serializer(), body).data?.applications } catch (e: Throwable) { null } ?: emptyList()
}
