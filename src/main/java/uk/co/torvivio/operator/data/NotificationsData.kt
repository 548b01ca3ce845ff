/*
 * Serializable holder for an optional notifications list, defaulting to null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class NotificationsData(val notifications: List<NotificationDto>? = null)
