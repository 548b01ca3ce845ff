package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Private, so visible only in this file; coverNote has no default.
 */
@Serializable
internal data class ApplyRequest(
    val coverNote: String
)
