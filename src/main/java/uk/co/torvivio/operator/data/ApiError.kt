package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any may be absent from the JSON. The two tokens come with an
 * MFA_REQUIRED sign-in.
 */
@Serializable data class ApiError(
    val code: String? = null,
    val message: String? = null,
    val mfaToken: String? = null,
    val pendingToken: String? = null,
)
