package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** A session with its token and optional expiry time. */
@Serializable
data class SessionDto(
    val id: String,
    val expiresAt: String? = null,
    val token: String,
)
