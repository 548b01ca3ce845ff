package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Internal, so visible only within the app; status is required, note optional.
 */
@Serializable
internal data class AvailabilityRequest(val status: String, val note: String? = null)
