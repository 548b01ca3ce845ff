package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** `POST notifications/read-all` → every unread notification marked read. */
suspend fun Api.markAllRead(): Pair<Int, String?> = withContext(Dispatchers.IO) { authedPost("notifications/read-all") }
