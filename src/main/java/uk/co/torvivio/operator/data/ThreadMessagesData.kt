/*
 * Serializable wrapper for a MessageDto list, which decodes to null when the field is absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ThreadMessagesData(
    val messages: List<MessageDto>? = null,
)
