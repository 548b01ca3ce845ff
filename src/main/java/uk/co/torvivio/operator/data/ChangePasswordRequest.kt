/*
 * Serializable body carrying the current and new password; neither field has a default, so both
 * are required.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class ChangePasswordRequest(
    val currentPassword: String,
    val newPassword: String,
)
