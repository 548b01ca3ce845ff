/*
 * Serializable login reply with optional data and error, each null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val data: LoginData? = null,
    val error: ApiError? = null,
)
