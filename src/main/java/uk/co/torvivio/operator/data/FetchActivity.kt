package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------- Operator activity feed ----------

/** Returns the operator's activity items, or an empty list on any failure. */
suspend fun Api.activity(): List<ActivityItemDto> = withContext(Dispatchers.IO) {
    val body = authedGet("me/activity") ?: return@withContext emptyList()
    // A missing data or items field and a parse failure both give an empty list, as with no
    // response.
    try { json.decodeFromString(ActivityResponse.serializer(), body).data?.items } catch (e: Throwable) { null } ?: emptyList()
}
