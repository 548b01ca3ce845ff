package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** `GET jobs/{id}` → one job's full detail. Returns null on error or when the job isn't found. */
suspend fun Api.job(id: String): JobDto? = withContext(Dispatchers.IO) {
    val raw = authedGet("jobs/$id") ?: return@withContext null
    // A parsed body without data or job also gives null.
    runCatching { json.decodeFromString(JobResponse.serializer(), raw).data?.job }.getOrNull()
}
