package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** `POST notifications/{id}/read` → mark one read. */
suspend fun Api.markRead(id: String): Pair<Int, String?> = withContext(Dispatchers.IO) { authedPost("notifications/$id/read") }
