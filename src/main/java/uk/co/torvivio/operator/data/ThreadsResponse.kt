/*
 * Serializable envelope around ThreadsData; since both data and threads may be null, callers must
 * check both levels.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ThreadsResponse(
    val data: ThreadsData? = null,
)
