package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Upload the operator's profile photo: request an upload URL, then PUT
 *  the bytes to it. There is no confirm step; the result of the PUT is
 *  the result of the upload. */
internal suspend fun uploadProfilePhoto(
    contentType: String,
    bytes: ByteArray,
    operatorId: String,
): Boolean = withContext(Dispatchers.IO) {
    val reqBody = Api.json.encodeToString(
        PhotoUploadRequest.serializer(),
        PhotoUploadRequest(contentType, bytes.size),
    )
    val (code, resp) = Api.authedPost("operators/$operatorId/profile-photo", reqBody)
    // Only 200 or 201 with a body yields a slot; anything else returns false.
    if (code !in 200..201 || resp == null) return@withContext false
    val slot = runCatching { Api.json.decodeFromString(PhotoUploadResponse.serializer(), resp).data }
        .getOrNull()?.upload ?: return@withContext false
    val url = slot.url ?: return@withContext false

    val put = Request.Builder()
        .url(url)
        .put(bytes.toRequestBody(contentType.toMediaType()))
        .header("Content-Type", slot.contentType ?: contentType)
        .build()
    // A thrown network error becomes false, and use closes the response.
    runCatching { Api.client.newCall(put).execute().use { it.isSuccessful } }
        .getOrDefault(false)
}
