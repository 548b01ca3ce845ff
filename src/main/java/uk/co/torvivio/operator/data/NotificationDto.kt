package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * One notification. Only id is required; a missing readAt means it is unread.
 */
@Serializable
data class NotificationDto(
    val id: String,
    val title: String = "",
    val body: String? = null,
    val createdAt: String? = null,
    val readAt: String? = null,
)
