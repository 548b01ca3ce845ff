/*
 * Serializable thread summary where only id is required; missing fields decode as null, or zero
 * for unread.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ThreadDto(
    val id: String,
    val subject: String? = null,
    val counterpartyName: String? = null,
    val lastMessageAt: String? = null,
    val unread: Int = 0,
)
