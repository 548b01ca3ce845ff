package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either may be absent from the JSON.
 */
@Serializable data class ApiError(val code: String? = null, val message: String? = null)
