package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * A signed-in mobile session: the bearer token, how long it lives, and who signed in. Every field
 * defaults, so a body missing any of them still decodes.
 */
@Serializable
data class MobileSessionResponse(
    val token: String? = null,
    val ttlSeconds: Long? = null,
    val operator: ProfileDto? = null,
    val user: UserDto? = null,
)
