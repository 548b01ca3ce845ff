package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The operator's display name (falling back to email) from `GET me`, or null on error. */
suspend fun Api.me(): String? = withContext(Dispatchers.IO) {
    val body = authedGet("me") ?: return@withContext null
    val parsed = runCatching { json.decodeFromString(MeResponse.serializer(), body) }.getOrNull()
    // A missing name falls back to email. Missing data or a parse failure gives null.
    parsed?.data?.name ?: parsed?.data?.email
}
