/*
 * Sends one notification-preference patch for a template key off the main thread and reports
 * whether the server accepted it.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Update notification channels for a template — `PATCH /me/notification-prefs`. */
suspend fun Api.setNotificationPref(
    templateKey: String,
    emailEnabled: Boolean?,
    smsEnabled: Boolean?,
    pushEnabled: Boolean?,
): Boolean = withContext(Dispatchers.IO) {
    val body = Api.json.encodeToString(
        NotifPrefPatch.serializer(),
        NotifPrefPatch(templateKey, emailEnabled, smsEnabled, pushEnabled),
    )
    val (code, _) = Api.authedPatch("me/notification-prefs", body)
    // Success is any 2xx status; the response body is ignored.
    code in 200..299
}
