/*
 * Fetches the operator-view thread list on the IO dispatcher and decodes it.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** All operator-visible board threads; empty on any failure. */
suspend fun Api.threads(): List<ThreadDto> = withContext(Dispatchers.IO) {
    val text = Api.authedGet("messages?as=operator") ?: return@withContext emptyList()
    // Decode errors and a missing data or threads field also yield an empty list.
    runCatching { Api.json.decodeFromString(ThreadsResponse.serializer(), text).data?.threads }
        .getOrNull().orEmpty()
}
