/*
 * Serializable wrapper for one optional job detail, null when the payload omits it.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class MeJobDetailResponse(
    val data: MeJobDetailDto? = null,
)
