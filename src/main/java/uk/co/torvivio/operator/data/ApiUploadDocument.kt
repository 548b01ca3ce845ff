/*
 * Runs on the IO dispatcher, and each step needs the one before: the PUT uses the slot's URL and
 * the confirm path uses its documentId, so any failed step ends with false.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Document slot upload: request an upload URL, PUT the bytes to it,
 *  then confirm. Returns true only once confirmed. */
internal suspend fun uploadDocument(
    kind: String,
    contentType: String,
    bytes: ByteArray,
    filename: String?,
    operatorId: String,
): Boolean = withContext(Dispatchers.IO) {
    val reqBody = Api.json.encodeToString(
        DocUploadRequest.serializer(),
        DocUploadRequest(kind, contentType, bytes.size, filename),
    )
    val (code, resp) = Api.authedPost("operators/$operatorId/documents", reqBody)
    // Only 200 or 201 count here, while the confirm step below accepts any 2xx.
    if (code !in 200..201 || resp == null) return@withContext false
    val slot = runCatching { Api.json.decodeFromString(DocUploadResponse.serializer(), resp).data }
        .getOrNull() ?: return@withContext false
    // A missing URL or documentId stops here, before any bytes are sent.
    val url = slot.upload?.url ?: return@withContext false
    val docId = slot.documentId ?: return@withContext false

    // Sent through Api.client, not authedPost, and the slot's content type wins over the caller's.
    val put = Request.Builder()
        .url(url)
        .put(bytes.toRequestBody(contentType.toMediaType()))
        .header("Content-Type", slot.upload.contentType ?: contentType)
        .build()
    // A thrown error and a non-2xx reply both give false.
    val putOk = runCatching { Api.client.newCall(put).execute().use { it.isSuccessful } }
        .getOrDefault(false)
    if (!putOk) return@withContext false

    val (confirmCode, _) = Api.authedPost("operators/$operatorId/documents/$docId/confirm", "{}")
    confirmCode in 200..299
}
