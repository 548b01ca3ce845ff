package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Messages of one board thread as seen by the operator; empty on any failure. */
suspend fun Api.thread(threadId: String): List<MessageDto> = withContext(Dispatchers.IO) {
    // A failed request, bad JSON or missing data all give an empty list, so it looks like a thread
    // with no messages.
    val text = Api.authedGet("messages/$threadId?as=operator") ?: return@withContext emptyList()
    runCatching { Api.json.decodeFromString(ThreadMessagesResponse.serializer(), text).data?.messages }
        .getOrNull().orEmpty()
}
