package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** Job list response envelope. */
@Serializable
data class JobsResponse(
    val data: JobsData? = null,
)
