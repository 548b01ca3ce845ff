/*
 * Serializable body pairing a new email with a password; both fields required.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class EmailChangeSendRequest(
    val newEmail: String,
    val password: String
)
