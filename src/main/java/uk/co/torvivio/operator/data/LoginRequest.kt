/*
 * Serializable login credentials with a tenant slug; no field has a default, so every field is
 * required.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class LoginRequest(
    val email: String,
    val password: String,
    val tenantSlug: String,
)
