package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * The sign-in request body: the credentials, the kind of client signing in, and the operator's
 * last saved phone number, if any.
 */
@Serializable
data class LoginBody(
    val email: String,
    val password: String,
    val client: String,
    val operatorPhone: String? = null,
)
