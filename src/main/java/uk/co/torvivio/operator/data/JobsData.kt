package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** The `data` object inside a [JobsResponse]. */
@Serializable
data class JobsData(
    val jobs: List<JobDto>? = null,
    val count: Int? = null,
)
