/*
 * Loads notification preferences; a failed request, a failed parse or absent prefs all give an
 * empty list.
 */
package uk.co.torvivio.operator.data

/** GET /me/notification-prefs. */
suspend fun fetchNotificationPrefs(): List<NotifPrefDto> =
    Api.authedGet("me/notification-prefs")?.let {
        runCatching { Api.json.decodeFromString(NotifPrefsResponse.serializer(), it).data?.prefs }.getOrNull()
    }.orEmpty()
