/*
 * Serializable wrapper whose data field holds a WorkDto, or null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class WorkResponse(val data: WorkDto? = null)
