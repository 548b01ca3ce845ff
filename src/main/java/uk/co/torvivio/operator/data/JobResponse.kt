package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** Single-job response envelope. */
@Serializable
data class JobResponse(
    val data: JobData? = null,
)
