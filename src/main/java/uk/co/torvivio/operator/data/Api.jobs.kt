package uk.co.torvivio.operator.data

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * `GET jobs` → the operator's jobs, optionally searched by the free-text [query].
 * null/blank query → all jobs. Any failure (network, auth, parse) → empty list.
 */
suspend fun Api.jobs(query: String? = null): List<JobDto> = withContext(Dispatchers.IO) {
    // A blank query sends no q parameter. Otherwise it is trimmed and encoded, so "oak st" becomes
    // ?q=oak+st.
    val qs = if (query.isNullOrBlank()) "" else "?q=" + URLEncoder.encode(query.trim(), "UTF-8")
    val body = authedGet("jobs$qs") ?: return@withContext emptyList()
    runCatching { json.decodeFromString(JobsResponse.serializer(), body).data?.jobs.orEmpty() }
        .getOrDefault(emptyList())
}
