/*
 * Wraps the operator portal's REST API behind suspend functions that the app calls. OkHttp sends
 * the requests and kotlinx.serialization decodes the replies. Each public call moves onto
 * Dispatchers.IO and builds a JSON or multipart body. It then sends the request either through the
 * authedGet, authedPost or authedPatch helpers or with its own bearer-token request, unwraps the
 * "data" field of the reply and decodes it into a DTO. All calls share one OkHttpClient, one Json
 * configuration and the token held by TokenStore. login must succeed first so that a token is
 * saved; until then every authenticated call returns null, an empty list, false or a 401 result
 * without contacting the server. A 401 reply on any authenticated call asks TokenStore to clear.
 * Network and parse failures never throw to the caller and become those same fallback values or a
 * Failure result with user-facing text.
 */
package uk.co.torvivio.operator.data

import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object Api {
    /**
     * ignoreUnknownKeys lets the server add fields without breaking decoding. With explicitNulls =
     * false, null properties are left out when encoding, so JobFilters or ProfileEdit fields set
     * to null are absent from the request rather than sent as null, and missing nullable fields
     * decode as null.
     */
    internal val json = Json { ignoreUnknownKeys = true; explicitNulls = false }
    internal val JSON_MEDIA = "application/json; charset=utf-8".toMediaType()
    /**
     * One shared body used for every POST that has no payload, for example contractAction and
     * markRead, so the server still receives a JSON object.
     */
    private val EMPTY_JSON = "{}".toRequestBody(JSON_MEDIA)

    /**
     * A single client for the whole app, so its connection pool is reused across calls. It waits
     * 20 seconds to connect and 30 seconds between reads, and keeps OkHttp's default write
     * timeout.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Paths are appended as given, so they must not start with "/". For example, "me" becomes
     * ".../api/v1/me". The base URL is the system property torvivio.api.url when set.
     */
    internal fun url(path: String): String =
        System.getProperty("torvivio.api.url", "https://operator-portal.example/api/v1/") + path

    // Cookieless auth: Bearer token on the call.
    internal fun authedGet(path: String): String? {
        // Without a token no request is made and the result is null, the same as a server error,
        // so callers cannot tell the two apart.
        val token = TokenStore.get() ?: return null
        val req = Request.Builder()
            .url(url(path))
            .header("Authorization", "Bearer $token")
            .get()
            .build()
        return try {
            // execute() blocks the calling thread; this helper is not suspend, so every caller
            // runs it inside withContext(Dispatchers.IO). use closes the response on every path.
            client.newCall(req).execute().use { resp ->
                if (resp.code == 401) TokenStore.clear()
                // Any non-2xx status becomes null; on success the whole body is read into a
                // string.
                if (!resp.isSuccessful) null else resp.body?.string()
            }
        } catch (_: Throwable) { null }
    }

    // Bearer-token mutation (POST), returning the raw status +
    // body so callers can branch on it. Sends the JSON body when
    // provided; otherwise an empty JSON object.
    internal fun authedPost(path: String, bodyJson: String? = null): Pair<Int, String?> {
        // With no token this reports 401 without sending anything, so callers treat it exactly
        // like a server rejection.
        val token = TokenStore.get() ?: return 401 to null
        val request = Request.Builder()
            .url(url(path))
            .header("Authorization", "Bearer $token")
            .post(bodyJson?.toRequestBody(JSON_MEDIA) ?: EMPTY_JSON)
            .build()
        return try {
            client.newCall(request).execute().use { resp ->
                if (resp.code == 401) TokenStore.clear()
                // Unlike authedGet, the status and body come back for every status, so callers can
                // parse the error envelope on failures.
                resp.code to resp.body?.string()
            }
        } catch (_: Throwable) { -1 to null }
    }

    /**
     * Follows the same contract as authedPost (401 with no token, -1 on transport error, 401
     * clears the token), but the body is required.
     */
    internal fun authedPatch(path: String, bodyJson: String): Pair<Int, String?> {
        val token = TokenStore.get() ?: return 401 to null
        val request = Request.Builder()
            .url(url(path))
            .header("Authorization", "Bearer $token")
            .patch(bodyJson.toRequestBody(JSON_MEDIA))
            .build()
        return try {
            client.newCall(request).execute().use { resp ->
                if (resp.code == 401) TokenStore.clear()
                resp.code to resp.body?.string()
            }
        } catch (_: Throwable) { -1 to null }
    }

    /**
     * The outcome of login. Failure carries text ready to show the user.
     */
    sealed interface LoginResult {
        data class Success(val name: String) : LoginResult
        // Server accepted the password but wants a second-factor
        // code; both tokens are needed to complete the sign-in.
        data class MfaRequired(val mfaToken: String, val pendingToken: String) : LoginResult
        data class Failure(val message: String) : LoginResult
    }

    /**
     * The outcome of apply, chosen from the HTTP status: 2xx gives Success, 409 gives
     * AlreadyApplied, 422 gives NeedsCerts, and anything else gives Failure.
     */
    sealed interface ApplyResult {
        data object Success : ApplyResult
        data object AlreadyApplied : ApplyResult
        data class NeedsCerts(val message: String) : ApplyResult
        data class Failure(val message: String) : ApplyResult
    }

    /**
     * The outcome of both steps of the email change, emailChangeSend and then emailChangeConfirm.
     */
    sealed interface EmailChangeResult {
        data object Success : EmailChangeResult
        data class Failure(val message: String) : EmailChangeResult
    }

    /**
     * The outcome of changePassword. MfaRequired comes from the server's error code, not from the
     * status.
     */
    sealed interface PasswordResult {
        data object Success : PasswordResult
        data object MfaRequired : PasswordResult
        data class Failure(val message: String) : PasswordResult
    }

    /**
     * Unauthenticated POST with no bearer header. It sends the credentials, the client type
     * "mobile" and the last phone recorded by TokenStore.
     */
    suspend fun login(email: String, password: String): LoginResult = withContext(Dispatchers.IO) {
        val operatorPhone = TokenStore.getLastPhone()
        val payload = json.encodeToString(LoginBody.serializer(),
            LoginBody(email, password, "mobile", operatorPhone))
        val request = Request.Builder()
            .url(url("auth/login"))
            .post(payload.toRequestBody(JSON_MEDIA))
            .build()
        try {
            client.newCall(request).execute().use { resp ->
                val body = resp.body?.string().orEmpty()
                if (resp.isSuccessful) {
                    // A 2xx reply that does not match MobileSessionResponse gives a null session,
                    // and so a Failure.
                    val session = runCatching {
                        json.decodeFromString(MobileSessionResponse.serializer(), body)
                    }.getOrNull()
                    // The display name falls back in order: operator display name, then user name,
                    // then the email that was typed. With no operator block and user.name "Sam",
                    // the name is "Sam".
                    val name = session?.operator?.displayName
                        ?: session?.user?.name
                        ?: email
                    // Keep the session bearer token for later calls.
                    val token = session?.token?.takeIf { it.isNotBlank() }
                    // A blank token counts as missing. Success needs both a parsed session and a
                    // usable token; otherwise nothing is saved.
                    if (session == null || token == null) return@withContext LoginResult.Failure("Couldn't sign in. Please try again.")
                    // The token is stored with the server's ttlSeconds. The return below leaves
                    // use and withContext together, and the response is still closed.
                    TokenStore.save(token, session.ttlSeconds)
                    return@withContext LoginResult.Success(name)
                }
                val err = runCatching {
                    json.decodeFromString(ApiErrorEnvelope.serializer(), body).error
                }.getOrNull()
                // Both conditions are required. A 428 without the MFA_REQUIRED code falls through
                // to messageFor. Absent MFA tokens become empty strings instead of null.
                if (resp.code == 428 && err != null && err.code == "MFA_REQUIRED") {
                    return@withContext LoginResult.MfaRequired(
                        mfaToken = err.mfaToken.orEmpty(),
                        pendingToken = err.pendingToken.orEmpty(),
                    )
                }
                // Any other non-2xx status, or an error body that does not parse (err null), gets
                // its text from messageFor.
                LoginResult.Failure(messageFor(resp.code, err))
            }
        } catch (_: Exception) {
            // Only Exception is caught here, mainly I/O failures from execute or reading the body.
            // Decode errors were already absorbed by runCatching above.
            LoginResult.Failure("No connection. Check your internet and try again.")
        }
    }

    /**
     * Unauthenticated. It returns true only for a 2xx reply and gives no detail on failure;
     * transport errors give false.
     */
    suspend fun requestMagicLink(email: String): Boolean = withContext(Dispatchers.IO) {
        val payload = buildJsonObject { put("email", email) }.toString()
        val request = Request.Builder()
            .url(url("auth/magic-link"))
            .post(payload.toRequestBody(JSON_MEDIA))
            .build()
        runCatching {
            client.newCall(request).execute().use { resp -> resp.isSuccessful }
        }.getOrDefault(false)
    }

    // Verification level from /me, or "none" when unavailable.
    suspend fun me(): String = withContext(Dispatchers.IO) {
        // "none" covers being signed out, a non-2xx reply and a transport error, as well as a
        // reply with no level.
        val body = authedGet("me") ?: return@withContext "none"
        runCatching {
            val root = json.parseToJsonElement(body) as? JsonObject
            // Accepts either the wrapped shape {"data":{"level":"full"}} or a bare
            // {"level":"full"}; when "data" is missing or not an object, the root object is used.
            val data = (root?.get("data") as? JsonObject) ?: root
            // If level is an object or array, jsonPrimitive throws, and runCatching turns that
            // into "none".
            data?.get("level")?.jsonPrimitive?.content
        }.getOrNull() ?: "none"
    }

    // The signed-in operator with its profile, if it has one.
    suspend fun operator(): OperatorBundle? = withContext(Dispatchers.IO) {
        val body = authedGet("operator/me") ?: return@withContext null
        runCatching {
            // Because runCatching is inline, these return@withContext jumps leave the whole call
            // with null when "data" or "operator" is missing.
            val data = (json.parseToJsonElement(body) as? JsonObject)
                ?.get("data") as? JsonObject ?: return@withContext null
            OperatorBundle(
                operator = json.decodeFromJsonElement(OperatorDto.serializer(), data["operator"] ?: return@withContext null),
                profile = data["profile"]?.let { json.decodeFromJsonElement(ProfileDto.serializer(), it) },
            )
        }.getOrNull()
    }

    // Cards held by the operator; empty list on any failure.
    suspend fun cards(operatorId: String): List<CardDto> = withContext(Dispatchers.IO) {
        // A blank id returns early, so no request is made to "operators//cards".
        if (operatorId.isBlank()) return@withContext emptyList()
        val body = authedGet("operators/$operatorId/cards") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") as? JsonObject
                ?: return@withContext emptyList()
            // Both a JSON true and the string "true" have content "true". A locked list then comes
            // back empty, the same as a failure.
            if (data["locked"]?.jsonPrimitive?.content == "true")
                return@withContext emptyList()
            // A missing "cards" key or a malformed entry also gives an empty list. One bad card
            // drops the whole list.
            json.decodeFromJsonElement(
                ListSerializer(CardDto.serializer()),
                data["cards"] ?: return@withContext emptyList(),
            )
        }.getOrElse { emptyList() }
    }

    // Today's availability for the operator; null on any failure.
    suspend fun availabilityToday(): AvailabilityDto? = withContext(Dispatchers.IO) {
        val body = authedGet("me/availability") ?: return@withContext null
        runCatching {
            // "data" must be a JSON object here. The list-style calls below accept any element and
            // leave shape checking to the decoder.
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") as? JsonObject
                ?: return@withContext null
            json.decodeFromJsonElement(AvailabilityDto.serializer(), data)
        }.getOrNull()
    }

    /**
     * Returns true only for 2xx. No token (401) and transport errors (-1) both give false.
     */
    suspend fun setAvailability(status: String, note: String): Boolean =
        withContext(Dispatchers.IO) {
            val payload = buildJsonObject {
                put("status", status)
                put("note", note)
            }.toString()
            val (code, _) = authedPost("me/availability", payload)
            code in 200..299
        }

    /**
     * Builds its own request because the body is multipart and not JSON. The card fields and two
     * images go as form parts named scheme, colour, card_number, front and back.
     */
    suspend fun addCard(
        operatorId: String,
        scheme: String,
        colour: String,
        cardNumber: String,
        frontBytes: ByteArray,
        frontCt: String,
        frontName: String,
        backBytes: ByteArray,
        backCt: String,
        backName: String,
    ): Boolean = withContext(Dispatchers.IO) {
        // Without a token this returns false and no request is made.
        val token = TokenStore.get() ?: return@withContext false
        val form = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("scheme", scheme)
            .addFormDataPart("colour", colour)
            .addFormDataPart("card_number", cardNumber)
            .addFormDataPart("front", frontName, frontBytes.toRequestBody(frontCt.toMediaTypeOrNull()))
            .addFormDataPart("back", backName, backBytes.toRequestBody(backCt.toMediaTypeOrNull()))
            .build()
        val request = Request.Builder()
            .url(url("operators/$operatorId/cards"))
            .header("Authorization", "Bearer $token")
            .post(form)
            .build()
        runCatching {
            client.newCall(request).execute().use { resp ->
                if (resp.code == 401) TokenStore.clear()
                resp.isSuccessful
            }
        }.getOrDefault(false)
    }

    suspend fun ratings(operatorId: String): RatingsSummaryDto? = withContext(Dispatchers.IO) {
        val body = authedGet("operators/$operatorId/ratings") ?: return@withContext null
        runCatching {
            // Any JSON element under "data" is passed to the decoder; a mismatch throws inside
            // runCatching and gives null.
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext null
            json.decodeFromJsonElement(RatingsSummaryDto.serializer(), data)
        }.getOrNull()
    }

    suspend fun dashboard(): DashboardDto? = withContext(Dispatchers.IO) {
        val body = authedGet("me/dashboard") ?: return@withContext null
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext null
            json.decodeFromJsonElement(DashboardDto.serializer(), data)
        }.getOrNull()
    }

    suspend fun jobs(query: String? = null): List<JobDto> = withContext(Dispatchers.IO) {
        // URLEncoder uses form encoding, so "crane op" becomes "jobs?q=crane+op". A null or blank
        // query fetches plain "jobs".
        val path = if (query.isNullOrBlank()) "jobs" else "jobs?q=" + URLEncoder.encode(query, "UTF-8")
        val body = authedGet(path) ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            // The reply's "data" must be an array of jobs. Any decode error gives an empty list,
            // the same as no results.
            json.decodeFromJsonElement(ListSerializer(JobDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    /**
     * Filters travel as a JSON POST body, not query parameters. The result is null on failure, so
     * callers can tell failure from an empty result.
     */
    suspend fun meJobs(filters: JobFilters): MeJobsResult? = withContext(Dispatchers.IO) {
        val payload = json.encodeToString(JobFilters.serializer(), filters)
        val (code, body) = authedPost("me/jobs", payload)
        // A 2xx reply with no body is treated as failure as well.
        if (code !in 200..299 || body == null) return@withContext null
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext null
            json.decodeFromJsonElement(MeJobsResult.serializer(), data)
        }.getOrNull()
    }

    suspend fun work(): WorkDto? = withContext(Dispatchers.IO) {
        val body = authedGet("me/work") ?: return@withContext null
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext null
            json.decodeFromJsonElement(WorkDto.serializer(), data)
        }.getOrNull()
    }

    /**
     * action is appended as a raw path segment, for example "contracts/42/accept". The POST
     * carries the shared empty JSON object.
     */
    suspend fun contractAction(contractId: String, action: String): Boolean = withContext(Dispatchers.IO) {
        val (code, _) = authedPost("contracts/$contractId/$action")
        code in 200..299
    }

    suspend fun rateEmployer(contractId: String, overall: Int, comment: String, axisKeys: List<String>): Boolean =
        withContext(Dispatchers.IO) {
            // For example, overall 4, comment "" and axes ["a","b"] produce
            // {"overall":4,"comment":"","axes":["a","b"]}.
            val payload = buildJsonObject {
                put("overall", overall)
                put("comment", comment)
                putJsonArray("axes") { axisKeys.forEach { add(it) } }
            }.toString()
            val (code, _) = authedPost("contracts/$contractId/rating", payload)
            code in 200..299
        }

    /**
     * Null covers signed out, a non-2xx reply, a missing "data" field and a decode error alike.
     */
    suspend fun meJob(id: String): MeJobDetailDto? = withContext(Dispatchers.IO) {
        val body = authedGet("me/jobs/$id") ?: return@withContext null
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext null
            json.decodeFromJsonElement(MeJobDetailDto.serializer(), data)
        }.getOrNull()
    }

    /**
     * As with the other list calls, a failure and a genuinely empty list look the same to the
     * caller.
     */
    suspend fun applications(): List<ApplicationDto> = withContext(Dispatchers.IO) {
        val body = authedGet("me/applications") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            json.decodeFromJsonElement(ListSerializer(ApplicationDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    suspend fun activity(): List<ActivityItemDto> = withContext(Dispatchers.IO) {
        val body = authedGet("me/activity") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            json.decodeFromJsonElement(ListSerializer(ActivityItemDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    /**
     * Decodes the "data" object into ReferralsDto; any failure gives null.
     */
    suspend fun referrals(): ReferralsDto? = withContext(Dispatchers.IO) {
        val body = authedGet("me/referrals") ?: return@withContext null
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext null
            json.decodeFromJsonElement(ReferralsDto.serializer(), data)
        }.getOrNull()
    }

    /**
     * Same unwrap-and-decode pattern as operator(), but with no separate operator and profile
     * split.
     */
    suspend fun meProfile(): MeProfileDto? = withContext(Dispatchers.IO) {
        val body = authedGet("me/profile") ?: return@withContext null
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext null
            json.decodeFromJsonElement(MeProfileDto.serializer(), data)
        }.getOrNull()
    }

    suspend fun changePassword(currentPassword: String, newPassword: String): PasswordResult =
        withContext(Dispatchers.IO) {
            val payload = buildJsonObject {
                put("currentPassword", currentPassword)
                put("newPassword", newPassword)
            }.toString()
            val (code, body) = authedPost("me/password", payload)
            // Any 2xx is success, whatever the body says.
            if (code in 200..299) return@withContext PasswordResult.Success
            // A missing body, or a transport failure (-1 with null body), decodes from "", fails,
            // and ends with the generic message below.
            val err = runCatching {
                json.decodeFromString(ApiErrorEnvelope.serializer(), body.orEmpty()).error
            }.getOrNull()
            // MFA is detected from the error code alone, whatever the status.
            if (err?.code == "MFA_REQUIRED") return@withContext PasswordResult.MfaRequired
            PasswordResult.Failure(
                err?.message?.takeIf { it.isNotBlank() } ?: "Couldn't change your password. Please try again."
            )
        }

    /**
     * Returns one entry per preference as sent by the server; failure gives an empty list.
     */
    suspend fun notificationPrefs(): List<NotifPrefDto> = withContext(Dispatchers.IO) {
        val body = authedGet("me/notification-prefs") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            json.decodeFromJsonElement(ListSerializer(NotifPrefDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    // Only the channels passed as non-null are changed.
    suspend fun setNotificationPref(
        templateKey: String,
        emailEnabled: Boolean?,
        smsEnabled: Boolean?,
        pushEnabled: Boolean?,
    ): Boolean = withContext(Dispatchers.IO) {
        // Only non-null channels are written. For example, emailEnabled = true with the other two
        // null sends {"templateKey":"k","emailEnabled":true}.
        val payload = buildJsonObject {
            put("templateKey", templateKey)
            if (emailEnabled != null) put("emailEnabled", emailEnabled)
            if (smsEnabled != null) put("smsEnabled", smsEnabled)
            if (pushEnabled != null) put("pushEnabled", pushEnabled)
        }.toString()
        val (code, _) = authedPatch("me/notification-prefs", payload)
        code in 200..299
    }

    /**
     * First step of the email change. The confirmation code that arrives afterwards goes to
     * emailChangeConfirm.
     */
    suspend fun emailChangeSend(newEmail: String, password: String): EmailChangeResult =
        withContext(Dispatchers.IO) {
            val payload = buildJsonObject {
                put("newEmail", newEmail)
                put("password", password)
            }.toString()
            val (code, body) = authedPost("me/email-change", payload)
            if (code in 200..299) return@withContext EmailChangeResult.Success
            val err = runCatching {
                json.decodeFromString(ApiErrorEnvelope.serializer(), body.orEmpty()).error
            }.getOrNull()
            EmailChangeResult.Failure(
                err?.message?.takeIf { it.isNotBlank() } ?: "Couldn't send the code. Please try again."
            )
        }

    suspend fun emailChangeConfirm(code6: String): EmailChangeResult = withContext(Dispatchers.IO) {
        // code6 is sent under the key "code". The destructured code below is the HTTP status, not
        // this value.
        val payload = buildJsonObject { put("code", code6) }.toString()
        val (code, body) = authedPost("me/email-change/confirm", payload)
        if (code in 200..299) return@withContext EmailChangeResult.Success
        val err = runCatching {
            json.decodeFromString(ApiErrorEnvelope.serializer(), body.orEmpty()).error
        }.getOrNull()
        EmailChangeResult.Failure(
            err?.message?.takeIf { it.isNotBlank() } ?: "Couldn't confirm that code. Please try again."
        )
    }

    suspend fun updateProfile(operatorId: String, edit: ProfileEdit): Boolean = withContext(Dispatchers.IO) {
        // Because explicitNulls is false, null fields of edit are left out of the PATCH body.
        val payload = json.encodeToString(ProfileEdit.serializer(), edit)
        val (code, _) = authedPatch("operators/$operatorId", payload)
        code in 200..299
    }

    /**
     * Sends a DELETE without a body, using its own request because the shared helpers cover only
     * GET, POST and PATCH.
     */
    suspend fun deleteProfilePhoto(operatorId: String): Boolean = withContext(Dispatchers.IO) {
        val token = TokenStore.get() ?: return@withContext false
        val request = Request.Builder()
            .url(url("operators/$operatorId/photo"))
            .header("Authorization", "Bearer $token")
            .delete()
            .build()
        runCatching {
            client.newCall(request).execute().use { resp ->
                if (resp.code == 401) TokenStore.clear()
                resp.isSuccessful
            }
        }.getOrDefault(false)
    }

    /**
     * Reads the weekly slots for the given operator, unlike availabilityToday, which reads the
     * signed-in user's day.
     */
    suspend fun availability(operatorId: String): List<AvailabilitySlotDto> = withContext(Dispatchers.IO) {
        val body = authedGet("operators/$operatorId/availability") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            json.decodeFromJsonElement(ListSerializer(AvailabilitySlotDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    suspend fun setAvailabilityWeekly(operatorId: String, slots: List<AvailabilitySlotDto>): Boolean =
        withContext(Dispatchers.IO) {
            // The slots are wrapped in an object, giving {"slots":[...]} with each slot encoded by
            // its own serializer.
            val payload = buildJsonObject {
                put("slots", json.encodeToJsonElement(ListSerializer(AvailabilitySlotDto.serializer()), slots))
            }.toString()
            val (code, _) = authedPost("operators/$operatorId/availability", payload)
            code in 200..299
        }

    /**
     * A single multipart part named "file" with the fixed filename "photo"; an unparseable
     * contentType leaves the part without a media type.
     */
    suspend fun uploadProfilePhoto(operatorId: String, bytes: ByteArray, contentType: String): Boolean =
        withContext(Dispatchers.IO) {
            val token = TokenStore.get() ?: return@withContext false
            val form = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "photo", bytes.toRequestBody(contentType.toMediaTypeOrNull()))
                .build()
            val request = Request.Builder()
                .url(url("operators/$operatorId/photo"))
                .header("Authorization", "Bearer $token")
                .post(form)
                .build()
            runCatching {
                client.newCall(request).execute().use { resp ->
                    if (resp.code == 401) TokenStore.clear()
                    resp.isSuccessful
                }
            }.getOrDefault(false)
        }

    /**
     * kind travels as a plain form field next to the file part; the same token, 401 and failure
     * handling as uploadProfilePhoto applies.
     */
    suspend fun uploadDocument(
        operatorId: String,
        kind: String,
        bytes: ByteArray,
        contentType: String,
        filename: String,
    ): Boolean = withContext(Dispatchers.IO) {
        val token = TokenStore.get() ?: return@withContext false
        val form = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("kind", kind)
            .addFormDataPart("file", filename, bytes.toRequestBody(contentType.toMediaTypeOrNull()))
            .build()
        val request = Request.Builder()
            .url(url("operators/$operatorId/documents"))
            .header("Authorization", "Bearer $token")
            .post(form)
            .build()
        runCatching {
            client.newCall(request).execute().use { resp ->
                if (resp.code == 401) TokenStore.clear()
                resp.isSuccessful
            }
        }.getOrDefault(false)
    }

    /**
     * Fetches one job by id from the public jobs path, not the me/jobs detail used by meJob.
     */
    suspend fun job(id: String): JobDto? = withContext(Dispatchers.IO) {
        val body = authedGet("jobs/$id") ?: return@withContext null
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext null
            json.decodeFromJsonElement(JobDto.serializer(), data)
        }.getOrNull()
    }

    suspend fun apply(jobId: String, coverNote: String): ApplyResult = withContext(Dispatchers.IO) {
        val payload = buildJsonObject { put("coverNote", coverNote) }.toString()
        // The body is kept so the error message can be shown for 422 and other failures.
        val (code, body) = authedPost("jobs/$jobId/apply", payload)
        if (code in 200..299) return@withContext ApplyResult.Success
        // 409 is checked before the envelope is parsed, so any server message for it is ignored.
        if (code == 409) return@withContext ApplyResult.AlreadyApplied
        val err = runCatching {
            json.decodeFromString(ApiErrorEnvelope.serializer(), body.orEmpty()).error
        }.getOrNull()
        val message = err?.message?.takeIf { it.isNotBlank() } ?: "Couldn't apply. Please try again."
        // 422 means missing certificates. Every other failure, including no token (401) and
        // transport errors (-1), becomes Failure with the same message logic.
        if (code == 422) ApplyResult.NeedsCerts(message) else ApplyResult.Failure(message)
    }

    suspend fun notifications(): List<NotificationDto> = withContext(Dispatchers.IO) {
        val body = authedGet("me/notifications") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            json.decodeFromJsonElement(ListSerializer(NotificationDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    /**
     * The result is discarded, so a failed mark-read is silent; a 401 still clears the token
     * inside authedPost.
     */
    suspend fun markRead(id: String) {
        withContext(Dispatchers.IO) {
            authedPost("me/notifications/$id/read")
        }
    }

    /**
     * Like markRead, this sends the shared empty JSON object and ignores the status.
     */
    suspend fun markAllRead() {
        withContext(Dispatchers.IO) {
            authedPost("me/notifications/read-all")
        }
    }

    suspend fun threads(): List<ThreadDto> = withContext(Dispatchers.IO) {
        val body = authedGet("me/threads") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            json.decodeFromJsonElement(ListSerializer(ThreadDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    /**
     * Loads the board posts as a list; failure and an empty board look the same.
     */
    suspend fun board(): List<BoardPostDto> = withContext(Dispatchers.IO) {
        val body = authedGet("board") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            json.decodeFromJsonElement(ListSerializer(BoardPostDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    /**
     * Posts {"text": ...} to the same path the board is read from.
     */
    suspend fun postToBoard(text: String): Boolean = withContext(Dispatchers.IO) {
        val payload = buildJsonObject { put("text", text) }.toString()
        val (code, _) = authedPost("board", payload)
        code in 200..299
    }

    /**
     * Returns the messages of one thread, decoded from the "data" array.
     */
    suspend fun thread(threadId: String): List<MessageDto> = withContext(Dispatchers.IO) {
        val body = authedGet("me/threads/$threadId") ?: return@withContext emptyList()
        runCatching {
            val data = (json.parseToJsonElement(body) as? JsonObject)?.get("data") ?: return@withContext emptyList()
            json.decodeFromJsonElement(ListSerializer(MessageDto.serializer()), data)
        }.getOrElse { emptyList() }
    }

    /**
     * true only for a 2xx status; the reply body is not read.
     */
    suspend fun sendMessage(threadId: String, text: String): Boolean = withContext(Dispatchers.IO) {
        val payload = buildJsonObject { put("text", text) }.toString()
        val (code, _) = authedPost("me/threads/$threadId/messages", payload)
        code in 200..299
    }

    // Sign-in failure text: known error codes first, then the
    // server's own message, then a generic fallback.
    internal fun messageFor(status: Int, e: ApiError?): String = when {
        // Known codes win over the status, so a 429 that carries INVALID_CREDENTIALS still shows
        // the credentials message.
        e?.code == "INVALID_CREDENTIALS" -> "That email or password isn't right."
        e?.code == "LOGIN_LOCKED_OUT" -> "Too many attempts. Try again in 15 minutes."
        status == 429 -> "Too many attempts. Please wait a moment and try again."
        // A non-blank message implies that e and its message are both non-null, so the !! never
        // throws here.
        !e?.message.isNullOrBlank() -> e!!.message!!
        else -> "Couldn't sign in. Please try again."
    }
}
