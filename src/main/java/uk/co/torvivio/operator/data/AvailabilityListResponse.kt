/*
 * Wraps an availability list payload for serialization; an absent data field decodes as null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityListResponse(
    val data: AvailabilityListData? = null
)
