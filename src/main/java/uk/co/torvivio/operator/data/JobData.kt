/*
 * Serializable wrapper around one optional JobDto that defaults to null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class JobData(
    val job: JobDto? = null,
)
