/*
 * Serializable login result whose fields all have defaults, so keys missing from decoded JSON
 * become null or false.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class LoginData(
    val destination: String? = null,
    val user: UserDto? = null,
    val session: SessionDto? = null,
    val requiresMfa: Boolean = false,
    val mfaToken: String? = null,
    val pendingSessionToken: String? = null,
    val requiresEmailVerify: Boolean = false,
)
