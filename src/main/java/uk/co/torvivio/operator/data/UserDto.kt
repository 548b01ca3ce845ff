/*
 * Decodes a user with a required id, where a missing email or name becomes null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class UserDto(
    val id: String,
    val email: String? = null,
    val name: String? = null,
)
