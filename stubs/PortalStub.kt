// STAND-IN: a small working replacement of the operator portal's REST API, which can't be had
// here. It runs in the JVM of the tests and of the run command, on 127.0.0.1, keeps its state in
// memory and seeds it from a data file (stubs/seed.json, or the file named by the system property
// torvivio.stub.seed). Written from what the members of the app's `object Api` send and read.
package uk.co.torvivio.operator.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

typealias Obj = MutableMap<String, Any?>

/** The portal stand-in: start() it, point the app's torvivio.api.url at [baseUrl], stop() it. */
class PortalStub private constructor(seed: Obj) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/api/v1/"

    private val accounts = seed.objs("accounts")
    private val jobs = seed.objs("jobs")
    private val board = seed.objs("board")
    private val sessions = mutableMapOf<String, Obj>()
    private val files = mutableMapOf<String, Pair<String, ByteArray>>()
    private val loginTimes = mutableMapOf<String, MutableList<Long>>()

    /** What the portal would have emailed: login links and email-change codes, newest last. */
    val outbox = mutableListOf<String>()

    private class Part(val filename: String?, val type: String?, val bytes: ByteArray)
    private class Reply(val status: Int, val body: Any?)

    init {
        server.createContext("/api/v1/") { ex -> try { serve(ex) } finally { ex.close() } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/v1/").trim('/').split('/')
        val body = ex.requestBody.readBytes()
        if (ex.requestMethod == "GET" && path[0] == "files") {
            val f = files[path.getOrNull(1)]
            if (f == null) ex.sendResponseHeaders(404, -1) else {
                ex.responseHeaders.add("Content-Type", f.first)
                ex.sendResponseHeaders(200, f.second.size.toLong())
                ex.responseBody.write(f.second)
            }
            return
        }
        val reply = synchronized(this) {
            runCatching { route(ex.requestMethod, path, body, ex.requestHeaders.getFirst("Content-Type").orEmpty(), ex.requestHeaders.getFirst("Authorization")) }
                .getOrElse { fail(400, "BAD_REQUEST", "That request couldn't be read.") }
        }
        val out = reply.body?.let { it.toJson().toString().toByteArray() }
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(reply.status, out?.size?.toLong() ?: -1)
        out?.let { ex.responseBody.write(it) }
    }

    private fun route(m: String, p: List<String>, raw: ByteArray, ct: String, auth: String?): Reply {
        val key = "$m ${p.joinToString("/")}"
        if (key == "POST auth/login") return login(json(raw))
        if (key == "POST auth/magic-link") {
            val email = json(raw)["email"] as? String
            accounts.find { it["email"].toString().equals(email, true) }?.let { outbox += "$email: your login link" }
            return ok(mapOf("sent" to true))
        }
        val a = sessions[auth?.removePrefix("Bearer ")] ?: return fail(401, "UNAUTHENTICATED", "Please sign in again.")
        val opId = a["operatorId"]
        if (p[0] == "operators" && p.getOrNull(1) != opId) return fail(403, "FORBIDDEN", "That isn't your profile.")
        return when {
            key == "GET me/dashboard" -> ok(dashboard(a))
            key == "GET me/availability" -> ok(a.obj("availability"))
            key == "POST me/availability" -> {
                val b = json(raw)
                if (b["status"] !in listOf("available", "booked", "off")) return fail(422, "INVALID_STATUS", "Pick available, booked or off.")
                a["availability"] = mutableMapOf("status" to b["status"], "note" to b["note"], "theDate" to Instant.now().toString().take(10))
                ok(a.obj("availability"))
            }
            key == "POST me/jobs" -> ok(meJobs(a, json(raw)))
            m == "GET" && p[0] == "jobs" && p.size == 2 -> jobs.find { it["id"] == p[1] }?.let { ok(it) } ?: fail(404, "NOT_FOUND", "That job has gone.")
            m == "POST" && p[0] == "jobs" && p.getOrNull(2) == "apply" -> apply(a, p[1], json(raw))
            key == "GET me/applications" -> ok(a.objs("applications"))
            key == "GET me/work" -> ok(work(a))
            m == "POST" && p[0] == "contracts" && p.getOrNull(2) == "rating" -> rate(a, p[1], json(raw))
            m == "POST" && p[0] == "contracts" && p.size == 3 -> contractAction(a, p[1], p[2])
            key == "GET me/activity" -> ok(a.objs("activity").sortedByDescending { it["createdAt"].toString() })
            key == "GET me/referrals" -> ok(a["referrals"] ?: emptyMap<String, Any?>())
            key == "GET me/threads" -> ok(a.objs("threads").map { it - "messages" })
            m == "GET" && p[0] == "me" && p[1] == "threads" && p.size == 3 -> a.objs("threads").find { it["id"] == p[2] }
                ?.let { it["unread"] = 0; ok(it.objs("messages")) } ?: fail(404, "NOT_FOUND", "That conversation has gone.")
            m == "POST" && p[0] == "me" && p[1] == "threads" && p.getOrNull(3) == "messages" -> sendMessage(a, p[2], json(raw))
            key == "GET board" -> ok(board.sortedByDescending { it["createdAt"].toString() })
            key == "POST board" -> {
                val text = (json(raw)["text"] as? String)?.trim()
                if (text.isNullOrEmpty()) return fail(422, "EMPTY_POST", "Write something first.")
                board += mutableMapOf("id" to newId("post"), "authorName" to a["name"], "authorKind" to "operator", "body" to text, "createdAt" to now())
                ok(board.last())
            }
            key == "GET me/notifications" -> ok(a.objs("notifications").sortedByDescending { it["createdAt"].toString() })
            key == "POST me/notifications/read-all" -> { a.objs("notifications").forEach { it["readAt"] = it["readAt"] ?: now() }; ok(null) }
            m == "POST" && p[0] == "me" && p[1] == "notifications" && p.getOrNull(3) == "read" ->
                a.objs("notifications").find { it["id"] == p[2] }?.let { it["readAt"] = it["readAt"] ?: now(); ok(it) }
                    ?: fail(404, "NOT_FOUND", "That notification has gone.")
            key == "GET me/profile" -> ok(profile(a))
            key == "POST me/password" -> changePassword(a, json(raw))
            key == "POST me/email-change" -> emailChange(a, json(raw))
            key == "POST me/email-change/confirm" -> {
                val pending = a["pendingEmail"] ?: return fail(400, "NO_EMAIL_CHANGE", "Ask for a code first.")
                if (json(raw)["code"] != a["emailCode"]) return fail(400, "INVALID_CODE", "That code isn't right.")
                a["email"] = pending; a.remove("pendingEmail"); a.remove("emailCode")
                ok(mapOf("email" to pending))
            }
            key == "GET me/notification-prefs" -> ok(a.objs("prefs"))
            key == "PATCH me/notification-prefs" -> setPref(a, json(raw))
            m == "PATCH" && p.size == 2 -> updateProfile(a, json(raw))
            m == "POST" && p.getOrNull(2) == "photo" -> {
                val file = multipart(raw, ct)["file"] ?: return fail(422, "NO_FILE", "Pick a photo.")
                a.obj("profile")["photoUrl"] = store(file)
                ok(mapOf("photoUrl" to a.obj("profile")["photoUrl"]))
            }
            m == "DELETE" && p.getOrNull(2) == "photo" -> { a.obj("profile")["photoUrl"] = null; ok(null) }
            m == "POST" && p.getOrNull(2) == "documents" -> uploadDocument(a, multipart(raw, ct))
            m == "GET" && p.getOrNull(2) == "availability" -> ok(a.objs("weekly"))
            m == "POST" && p.getOrNull(2) == "availability" -> {
                val slots = json(raw).objs("slots")
                if (slots.any { (it["dayOfWeek"] as Long) !in 0L..6L || (it["startMinute"] as Long) >= (it["endMinute"] as Long) })
                    return fail(422, "INVALID_SLOT", "Each slot needs a day and a start before its end.")
                a["weekly"] = slots
                ok(slots)
            }
            m == "GET" && p.getOrNull(2) == "cards" -> ok(mapOf("cards" to a.objs("cards")))
            m == "POST" && p.getOrNull(2) == "cards" -> addCard(a, multipart(raw, ct))
            else -> fail(404, "NOT_FOUND", "No such endpoint.")
        }
    }

    private fun login(b: Obj): Reply {
        val email = b["email"].toString().trim()
        // More than ten tries for one address within a minute are turned away before any check.
        val times = loginTimes.getOrPut(email.lowercase()) { mutableListOf() }
        times.removeAll { it < System.currentTimeMillis() - 60_000 }
        times += System.currentTimeMillis()
        if (times.size > 10) return fail(429, "RATE_LIMITED", "Too many requests.")
        val a = accounts.find { it["email"].toString().equals(email, true) }
        if (a != null && a["locked"] == true) return fail(423, "LOGIN_LOCKED_OUT", "Locked out.")
        if (a == null || a["password"] != b["password"]) {
            // Five wrong passwords in a row lock the account.
            if (a != null) a["failures"] = ((a["failures"] as? Long) ?: 0L) + 1
            if (a != null && a["failures"] as Long >= 5) a["locked"] = true
            return fail(401, "INVALID_CREDENTIALS", "Invalid credentials.")
        }
        a["failures"] = 0L
        if (a["mfa"] == true) return Reply(428, mapOf("error" to mapOf("code" to "MFA_REQUIRED", "message" to "Enter your code.",
            "mfaToken" to UUID.randomUUID().toString(), "pendingToken" to UUID.randomUUID().toString())))
        val token = UUID.randomUUID().toString()
        sessions[token] = a
        return Reply(200, mapOf("token" to token, "ttlSeconds" to 30L * 24 * 3600,
            "operator" to mapOf("displayName" to a.obj("profile")["displayName"], "phone" to a.obj("profile")["phone"]),
            "user" to mapOf("id" to a["id"], "email" to a["email"], "name" to a["name"])))
    }

    private fun held(a: Obj) = a.objs("cards").filter { it["status"] == "verified" }.map { it["scheme"] }.toSet()

    private fun missing(a: Obj, job: Obj) =
        job.objs("requirements").filter { it["isMandatory"] == true && it["code"] !in held(a) }.map { it["name"] }

    private fun averageRating(a: Obj) =
        a.objs("ratings").map { (it["overall"] as Long).toDouble() }.takeIf { it.isNotEmpty() }?.average()

    private fun completion(a: Obj): Obj {
        val p = a.obj("profile")
        val steps = listOf("displayName" to "Your name", "phone" to "Phone number", "postcode" to "Postcode",
            "photoUrl" to "Profile photo", "dayRateMinPennies" to "Day rate")
            .map { (k, label) -> label to (p[k] != null) } + ("Photo ID" to a.objs("documents").any { it["kind"] == "photo_id" })
        val done = steps.count { it.second }
        return mutableMapOf("percent" to done * 100 / steps.size, "complete" to (done == steps.size),
            "nextRequired" to steps.firstOrNull { !it.second }?.first, "requiredDone" to done, "requiredTotal" to steps.size)
    }

    private fun dashboard(a: Obj): Obj {
        val cards = a.objs("cards")
        val ratings = a.objs("ratings")
        val card = a.obj("card").toMutableMap().apply {
            put("operatorId", a["operatorId"])
            put("todayStatus", a.obj("availability")["status"] ?: "unset")
            put("rating", averageRating(a))
            put("ratingCount", ratings.size)
            put("schemes", held(a).toList())
            put("certs", cards.filter { it["status"] == "verified" }.map { mapOf("name" to it["scheme"], "detail" to it["colour"], "verified" to true) })
        }
        val nearby = jobs.filter { (it["distanceMiles"] as Number).toDouble() <= 25 }.sortedBy { (it["distanceMiles"] as Number).toDouble() }
        return mutableMapOf("card" to card, "phone" to a.obj("profile")["phone"], "completion" to completion(a),
            "activeApps" to a.objs("applications").count { it["status"] !in listOf("rejected", "withdrawn") },
            "certCount" to cards.count { it["status"] == "verified" }, "pendingCerts" to cards.count { it["status"] == "pending" },
            "openJobsNearby" to nearby.size, "hasLocation" to true,
            "nearbyJobs" to nearby.take(3).map { it + ("matchesCerts" to missing(a, it).isEmpty()) })
    }

    private fun meJobs(a: Obj, f: Obj): Obj {
        val q = (f["q"] as? String)?.lowercase()
        val roles = (f["roles"] as? List<*>).orEmpty()
        val radius = (f["radius"] as? String)?.toDoubleOrNull()
        val patterns = (f["patterns"] as? List<*>).orEmpty()
        val list = jobs.filter { j ->
            (q == null || listOf("title", "employerName", "roleName", "area").any { j[it].toString().lowercase().contains(q) }) &&
                (roles.isEmpty() || j["roleId"] in roles) &&
                (radius == null || (j["distanceMiles"] as Number).toDouble() <= radius) &&
                (patterns.isEmpty() || j["workPattern"] in patterns)
        }
        val groups = jobs.groupBy { it["roleGroup"] to it["roleGroupLabel"] }.map { (g, js) ->
            mapOf("key" to g.first, "label" to g.second, "roles" to js.groupBy { it["roleId"] }
                .map { (id, r) -> mapOf("id" to id, "name" to r[0]["roleName"], "count" to r.size) })
        }
        return mutableMapOf("hasLocation" to true, "roleGroups" to groups, "jobs" to list.map { j ->
            j + mapOf("requiredCertNames" to j.objs("requirements").map { it["name"] }, "missingMandatory" to missing(a, j))
        })
    }

    private fun apply(a: Obj, jobId: String, b: Obj): Reply {
        val job = jobs.find { it["id"] == jobId } ?: return fail(404, "NOT_FOUND", "That job has gone.")
        if (a.objs("applications").any { it["jobId"] == jobId }) return fail(409, "ALREADY_APPLIED", "You've already applied.")
        val lacking = missing(a, job)
        if (lacking.isNotEmpty()) return fail(422, "MISSING_CERTS", "You need ${lacking.joinToString(", ")} to apply for this job.")
        a.objs("applications") += mutableMapOf("id" to newId("app"), "jobId" to jobId, "jobTitle" to job["title"], "status" to "submitted",
            "statusLabel" to "Submitted", "createdAt" to now(), "employerName" to job["employerName"], "coverNote" to b["coverNote"])
        a.objs("activity") += mutableMapOf("action" to "application.submitted", "createdAt" to now())
        return ok(a.objs("applications").last())
    }

    private fun work(a: Obj): Obj {
        val ratings = a.objs("ratings")
        val sheets = a.objs("timesheets")
        fun pennies(s: List<Obj>) = s.sumOf { (it["grossPennies"] as Long) }
        return mutableMapOf("contracts" to a.objs("contracts"), "ratings" to ratings, "workedWith" to a.list("workedWith"),
            "ratingSummary" to mapOf("overallScore" to averageRating(a), "ratingCount" to ratings.size),
            "pendingRatings" to a.objs("pendingRatings"), "timesheets" to sheets, "scans" to a.objs("scans"),
            "earningsPaidPennies" to pennies(sheets.filter { it["status"] == "paid" }), "earningsTotalPennies" to pennies(sheets))
    }

    private fun contractAction(a: Obj, id: String, action: String): Reply {
        val c = a.objs("contracts").find { it["id"] == id } ?: return fail(404, "NOT_FOUND", "That contract has gone.")
        val next = mapOf("accept" to ("agreed" to "Agreed"), "decline" to ("declined" to "Declined"))[action]
            ?: return fail(404, "NOT_FOUND", "No such action.")
        if (c["status"] != "offered") return fail(409, "INVALID_STATE", "Only an offer can be accepted or declined.")
        c["status"] = next.first; c["statusLabel"] = next.second
        a.objs("activity") += mutableMapOf("action" to "contract.$action", "createdAt" to now())
        return ok(c)
    }

    private fun rate(a: Obj, contractId: String, b: Obj): Reply {
        val pending = a.objs("pendingRatings").find { it["contractId"] == contractId } ?: return fail(404, "NOT_FOUND", "Nothing to rate.")
        if ((b["overall"] as? Long) !in 1L..5L) return fail(422, "INVALID_RATING", "Pick one to five stars.")
        a.objs("pendingRatings").remove(pending)
        a.list("given") += b + ("contractId" to contractId)
        return ok(null)
    }

    private fun sendMessage(a: Obj, threadId: String, b: Obj): Reply {
        val t = a.objs("threads").find { it["id"] == threadId } ?: return fail(404, "NOT_FOUND", "That conversation has gone.")
        val text = (b["text"] as? String)?.trim()
        if (text.isNullOrEmpty()) return fail(422, "EMPTY_MESSAGE", "Write a message first.")
        t.objs("messages") += mutableMapOf("id" to newId("msg"), "senderRole" to "operator", "body" to text, "createdAt" to now())
        t["lastMessageAt"] = now()
        return ok(t.objs("messages").last())
    }

    private fun profile(a: Obj) = mutableMapOf("operatorId" to a["operatorId"], "accountStatus" to a["accountStatus"],
        "user" to mapOf("id" to a["id"], "email" to a["email"], "name" to a["name"]), "profile" to a.obj("profile"),
        "documents" to a.objs("documents"), "completion" to completion(a))

    private fun updateProfile(a: Obj, b: Obj): Reply {
        val min = b["dayRateMinPennies"] as? Long
        val max = b["dayRateMaxPennies"] as? Long
        if (min != null && max != null && min > max) return fail(422, "INVALID_RATES", "The lowest rate can't be above the highest.")
        val fields = listOf("displayName", "phone", "postcode", "dayRateMinPennies", "dayRateMaxPennies", "hasOwnTransport",
            "hasOwnPpe", "hasDrivingLicence", "rightToWorkStatus")
        b.filterKeys { it in fields }.forEach { (k, v) -> a.obj("profile")[k] = v }
        if (b["rightToWorkShareCode"] != null) a.obj("profile")["hasShareCode"] = true
        return ok(a.obj("profile"))
    }

    private fun uploadDocument(a: Obj, parts: Map<String, Part>): Reply {
        val kind = parts["kind"]?.bytes?.decodeToString()
        val file = parts["file"]
        if (kind.isNullOrBlank() || file == null) return fail(422, "NO_FILE", "Pick a file to upload.")
        a.objs("documents").removeAll { it["kind"] == kind }
        a.objs("documents") += mutableMapOf("id" to newId("doc"), "kind" to kind, "label" to file.filename, "contentType" to file.type,
            "url" to store(file), "createdAt" to now())
        return ok(a.objs("documents").last())
    }

    private fun addCard(a: Obj, parts: Map<String, Part>): Reply {
        val text = listOf("scheme", "colour", "card_number").associateWith { parts[it]?.bytes?.decodeToString()?.trim().orEmpty() }
        if (text.values.any { it.isEmpty() }) return fail(422, "MISSING_FIELDS", "Add the scheme, card type and number.")
        val front = parts["front"] ?: return fail(422, "MISSING_PHOTO", "Add a photo of the front.")
        val back = parts["back"] ?: return fail(422, "MISSING_PHOTO", "Add a photo of the back.")
        a.objs("cards") += mutableMapOf("id" to newId("card"), "scheme" to text["scheme"], "colour" to text["colour"],
            "cardNumber" to text["card_number"], "front" to store(front), "back" to store(back), "status" to "pending")
        return ok(a.objs("cards").last())
    }

    private fun changePassword(a: Obj, b: Obj): Reply {
        // Two-factor accounts change their password on the portal, where the second step is asked.
        if (a["mfa"] == true || a["twoFactor"] == true) return fail(403, "MFA_REQUIRED", "Two-factor is on.")
        if (b["currentPassword"] != a["password"]) return fail(400, "INVALID_PASSWORD", "Your current password isn't right.")
        val next = b["newPassword"].toString()
        if (next.length < 8 || next.none { it.isDigit() } || next.none { it.isLetter() })
            return fail(422, "WEAK_PASSWORD", "Use at least 8 characters, with letters and numbers.")
        a["password"] = next
        return ok(null)
    }

    private fun emailChange(a: Obj, b: Obj): Reply {
        val email = b["newEmail"].toString().trim()
        if (b["password"] != a["password"]) return fail(400, "INVALID_PASSWORD", "Your password isn't right.")
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return fail(422, "INVALID_EMAIL", "Enter a valid email address.")
        if (accounts.any { it["email"].toString().equals(email, true) }) return fail(409, "EMAIL_TAKEN", "That email is already in use.")
        val code = "%06d".format((0..999_999).random())
        a["pendingEmail"] = email; a["emailCode"] = code
        outbox += "$email: your code is $code"
        return ok(null)
    }

    private fun setPref(a: Obj, b: Obj): Reply {
        val pref = a.objs("prefs").find { it["templateKey"] == b["templateKey"] } ?: return fail(404, "NOT_FOUND", "No such notification.")
        val given = mapOf("email" to "emailEnabled", "sms" to "smsEnabled", "push" to "pushEnabled").filterValues { it in b }
        if (pref["optOutable"] == false) return fail(422, "ALWAYS_ON", "This notification is always on.")
        if (given.keys.any { it !in pref.list("channels") }) return fail(422, "NO_CHANNEL", "That channel isn't used here.")
        given.values.forEach { pref[it] = b[it] }
        return ok(pref)
    }

    private fun store(part: Part): String {
        val id = newId("file")
        files[id] = (part.type ?: "application/octet-stream") to part.bytes
        return baseUrl + "files/" + id
    }

    private fun multipart(body: ByteArray, ct: String): Map<String, Part> {
        val boundary = "--" + ct.substringAfter("boundary=").trim('"')
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        return String(body, Charsets.ISO_8859_1).split(boundary).drop(1).dropLast(1).associate { raw ->
            val head = raw.substringAfter("\r\n").substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)!!.groupValues[1]
            name to Part(Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1),
                Regex("(?i)content-type: *(.+)").find(head)?.groupValues?.get(1)?.trim(),
                raw.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    private var next = 1000
    private fun newId(kind: String) = "$kind-${next++}"
    private fun now() = Instant.now().toString()
    private fun json(raw: ByteArray) = Json.parseToJsonElement(raw.decodeToString().ifBlank { "{}" }).toKotlin() as Obj
    private fun ok(data: Any?) = Reply(200, mapOf("data" to data))
    private fun fail(status: Int, code: String, message: String) = Reply(status, mapOf("error" to mapOf("code" to code, "message" to message)))

    companion object {
        /** Starts the stand-in on a free port of 127.0.0.1 with the state read from [seedFile]. */
        fun start(seedFile: String = System.getProperty("torvivio.stub.seed", "stubs/seed.json")) =
            PortalStub(Json.parseToJsonElement(File(seedFile).readText()).toKotlin() as Obj)
    }
}

@Suppress("UNCHECKED_CAST")
private fun Obj.obj(k: String) = this[k] as Obj
@Suppress("UNCHECKED_CAST")
private fun Obj.list(k: String) = this.getOrPut(k) { mutableListOf<Any?>() } as MutableList<Any?>
@Suppress("UNCHECKED_CAST")
private fun Obj.objs(k: String) = list(k) as MutableList<Obj>

private fun JsonElement.toKotlin(): Any? = when (this) {
    is JsonObject -> mapValuesTo(linkedMapOf()) { it.value.toKotlin() }
    is JsonArray -> mapTo(mutableListOf()) { it.toKotlin() }
    JsonNull -> null
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: longOrNull ?: doubleOrNull
}

private fun Any?.toJson(): JsonElement = when (this) {
    null -> JsonNull
    is Map<*, *> -> JsonObject(entries.associate { it.key as String to it.value.toJson() })
    is Iterable<*> -> JsonArray(map { it.toJson() })
    is Boolean -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    else -> JsonPrimitive(toString())
}
