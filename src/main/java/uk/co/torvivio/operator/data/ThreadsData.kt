/*
 * Serializable payload with an optional thread list; an absent threads key gives null, not an
 * empty list.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ThreadsData(
    val threads: List<ThreadDto>? = null,
)
