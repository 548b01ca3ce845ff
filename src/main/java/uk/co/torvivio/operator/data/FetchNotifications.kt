package uk.co.torvivio.operator.data

/** GET /notifications — the operator's notifications. */
suspend fun fetchNotifications(): List<NotificationDto> =
    Api.authedGet("notifications")
        ?.let { runCatching { Api.json.decodeFromString(NotificationsResponse.serializer(), it).data }.getOrNull() }
        ?.notifications.orEmpty()
