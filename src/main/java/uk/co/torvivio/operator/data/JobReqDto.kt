package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * One row of a job's requirements list.
 */
@Serializable
data class JobReqDto(
    val registryId: String? = null,
    val isMandatory: Boolean = false,
    val name: String = "",
    val code: String = "",
    val held: Boolean = false,
)
