package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Asks the server to email a sign-in link to the given address; false on any failure. */
suspend fun Api.requestMagicLink(email: String): Boolean = withContext(Dispatchers.IO) {
    // The address is trimmed before sending, so stray spaces from input do not reach the server.
    val body = Api.json.encodeToString(
        EmailRequest.serializer(),
        EmailRequest(email = email.trim()),
    )
    val request = Request.Builder()
        .url(Api.url("auth/magic-link/request"))
        .post(body.toRequestBody(Api.JSON_MEDIA))
        .build()
    // Any exception from the call, such as a network error, yields false, and `use` closes the
    // response.
    runCatching {
        Api.client.newCall(request).execute().use { it.isSuccessful }
    }.getOrDefault(false)
}
