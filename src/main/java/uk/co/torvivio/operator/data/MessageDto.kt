/*
 * Serializable message record in which only id must be present, since every other field has a
 * default.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class MessageDto(
    val id: String,
    val senderRole: String? = null,
    val body: String = "",
    val createdAt: String? = null,
)
