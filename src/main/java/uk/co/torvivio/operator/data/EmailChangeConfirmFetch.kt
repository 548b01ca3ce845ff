/*
 * Submits the trimmed confirmation code for an email change, so " 123456 " is sent as "123456".
 * The reply becomes success or a failure message.
 */
package uk.co.torvivio.operator.data

suspend fun emailChangeConfirm(code6: String): Api.EmailChangeResult {
    val payload = Api.json.encodeToString(
        EmailChangeCodeRequest.serializer(),
        EmailChangeCodeRequest(code = code6.trim())
    )
    val (status, body) = Api.authedPost("me/email-change/code", payload)
    val err = runCatching {
        Api.json.decodeFromString(LoginResponse.serializer(), body.orEmpty())
    }.getOrNull()?.error
    return when {
        // Only 200 and 201 count as success here, not the full 2xx range that the other calls
        // accept.
        status in 200..201 -> Api.EmailChangeResult.Success
        err?.code == "TOKEN_INVALID" -> Api.EmailChangeResult.Failure("That code isn't right or has expired.")
        else -> Api.EmailChangeResult.Failure(err?.message ?: "Couldn't confirm the code.")
    }
}
