package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Private, so only this file can build it; status is required, note optional.
 */
@Serializable
internal data class AvailabilityRequest(val status: String, val note: String? = null)
