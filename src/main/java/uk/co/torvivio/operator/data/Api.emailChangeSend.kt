/*
 * Sends the trimmed new email and the password on the IO dispatcher, then maps the HTTP status and
 * any error code in the reply to success or a user-facing failure message.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.torvivio.operator.data.Api.EmailChangeResult

/** `POST me/email-change/send` — starts changing the account email to [newEmail], checked against [password]. */
suspend fun Api.emailChangeSend(newEmail: String, password: String): EmailChangeResult = withContext(Dispatchers.IO) {
    val body = json.encodeToString(
        EmailChangeSendRequest.serializer(),
        EmailChangeSendRequest(newEmail.trim(), password)
    )
    val (status, raw) = authedPost("me/email-change/send", body)
    // The error is read using the login response shape. An empty or unparseable body leaves err
    // null, so only the status-based branches can then match.
    val err = runCatching { json.decodeFromString(LoginResponse.serializer(), raw.orEmpty()).error }.getOrNull()
    when {
        // Success depends on status alone and is checked before any error code.
        status in 200..201 -> EmailChangeResult.Success
        err?.code == "EMAIL_ALREADY_EXISTS" -> EmailChangeResult.Failure("That email is already in use.")
        err?.code == "INVALID_CREDENTIALS" -> EmailChangeResult.Failure("That password isn't right.")
        status == 429 -> EmailChangeResult.Failure("Too many attempts. Try again later.")
        else -> EmailChangeResult.Failure(err?.message ?: "Couldn't start the email change.")
    }
}
