package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Internal, so visible only within the app; coverNote has no default.
 */
@Serializable
internal data class ApplyRequest(
    val coverNote: String
)
