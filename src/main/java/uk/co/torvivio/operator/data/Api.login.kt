/*
 * Logs in by posting the trimmed email, the password and a fixed tenant slug, then maps the reply
 * to success, an MFA challenge or a failure. Only the success path saves a token to TokenStore.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.torvivio.operator.data.Api.LoginResult

suspend fun Api.login(email: String, password: String): LoginResult = withContext(Dispatchers.IO) {
    val payload = json.encodeToString(
        LoginRequest.serializer(),
        LoginRequest(email = email.trim(), password = password, tenantSlug = "torvivio")
    )
    val request = Request.Builder()
        .url(url("auth/login"))
        .post(payload.toRequestBody(JSON_MEDIA))
        .build()

    try {
        client.newCall(request).execute().use { response ->
            val raw = response.body?.string()
            // The body is parsed before the status check so that failed responses can still pass
            // their error to messageFor. An empty or malformed body gives null.
            val parsed: LoginResponse? = runCatching {
                json.decodeFromString(LoginResponse.serializer(), raw.orEmpty())
            }.getOrNull()

            if (!response.isSuccessful) {
                return@use LoginResult.Failure(messageFor(response.code, parsed?.error))
            }
            val data = parsed?.data ?: return@use LoginResult.Failure("Unexpected response from the server.")

            // MFA step: no session yet — hand back the challenge tokens and do NOT save a token.
            if (data.requiresMfa && data.mfaToken != null && data.pendingSessionToken != null) {
                return@use LoginResult.MfaRequired(data.mfaToken, data.pendingSessionToken)
            }
            val token = data.session?.token
                ?: return@use LoginResult.Failure("The server didn't return a session.")

            TokenStore.save(token)
            // The greeting uses the name, then the email, then "there".
            LoginResult.Success(data.user?.name ?: data.user?.email ?: "there")
        }
    } catch (e: Exception) {
        // Any exception, whether from the network call or from reading the body, gives this one
        // connection message.
        LoginResult.Failure("Couldn't reach TorviVio. Check your connection and try again.")
    }
}
