/*
 * Sends the current and new passwords as JSON to the password endpoint and turns the reply into a
 * PasswordResult. Any 2xx status is success. Otherwise the error code in the body selects a
 * message or an MFA prompt.
 */
package uk.co.torvivio.operator.data

suspend fun changePassword(currentPassword: String, newPassword: String): Api.PasswordResult {
    val payload = Api.json.encodeToString(
        ChangePasswordRequest.serializer(),
        ChangePasswordRequest(
            currentPassword = currentPassword,
            newPassword = newPassword,
        )
    )
    val (status, body) = Api.authedPost("me/password", payload)
    return when {
        status in 200..299 -> Api.PasswordResult.Success
        else -> {
            // Error bodies are read with the login response shape. An empty or unparseable body
            // leaves err null, so the generic message is used.
            val err = runCatching {
                Api.json.decodeFromString(LoginResponse.serializer(), body.orEmpty())
            }.getOrNull()?.error
            when (err?.code) {
                "INVALID_CREDENTIALS" -> Api.PasswordResult.Failure("Your current password isn't right.")
                "PASSWORD_TOO_WEAK" -> Api.PasswordResult.Failure("Use at least 12 characters.")
                "MFA_REQUIRED", "MFA_INVALID" -> Api.PasswordResult.MfaRequired
                "PASSWORD_PREVIOUSLY_BREACHED" ->
                    Api.PasswordResult.Failure("That password has appeared in a data breach. Pick another.")
                else -> Api.PasswordResult.Failure(err?.message ?: "Couldn't change your password. Try again.")
            }
        }
    }
}
