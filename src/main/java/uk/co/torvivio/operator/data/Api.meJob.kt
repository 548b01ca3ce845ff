package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** `GET me/jobs/{id}` → a job's full detail. Null on any error. */
suspend fun Api.meJob(id: String): MeJobDetailDto? = withContext(Dispatchers.IO) {
    val body = authedGet("me/jobs/$id") ?: return@withContext null
    // A parse failure becomes null, the same as a failed request.
    runCatching { json.decodeFromString(MeJobDetailResponse.serializer(), body).data }.getOrNull()
}
