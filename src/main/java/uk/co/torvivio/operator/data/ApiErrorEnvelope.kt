package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** The error body the server sends on failure: `{"error": {...}}`. */
@Serializable
data class ApiErrorEnvelope(val error: ApiError? = null)
