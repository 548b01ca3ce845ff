/*
 * Submits a job application and maps the response status and error code to an ApplyResult for the
 * caller.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---------- Apply to job ----------

/** Applies to a job with an optional cover note. A repeat application maps to
 *  AlreadyApplied. */
suspend fun Api.apply(coverNote: String?, jobId: String): Api.ApplyResult = withContext(Dispatchers.IO) {
    // A blank or missing note sends an empty JSON object; otherwise the note is trimmed before
    // encoding.
    val payload = if (!coverNote.isNullOrBlank())
        json.encodeToString(ApplyRequest.serializer(), ApplyRequest(coverNote = coverNote.trim()))
    else "{}"
    val (code, body) = authedPost("jobs/$jobId/apply", payload)
    // The error is read using the login response shape; a missing or unparsable body leaves error
    // null.
    val error = try { json.decodeFromString(LoginResponse.serializer(), body.orEmpty()).error } catch (e: Throwable) { null }
    when {
        code in 200..201 -> Api.ApplyResult.Success
        error?.code == "ALREADY_APPLIED" -> Api.ApplyResult.AlreadyApplied
        error?.code == "MISSING_REQUIRED_CERTS" ->
            Api.ApplyResult.NeedsCerts("You need the required ticket verified on your profile before you can apply.")
        error?.code == "EMPLOYER_BLOCKED" -> Api.ApplyResult.Failure("You can't apply to this employer.")
        // Known error codes win over a 401.
        code == 401 -> Api.ApplyResult.Failure("Please sign in again.")
        else -> Api.ApplyResult.Failure("Couldn't apply. Please try again.")
    }
}
