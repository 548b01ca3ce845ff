/*
 * Serializable wrapper nesting ApplicationsData under a data field, null when it is absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationsResponse(
    val data: ApplicationsData? = null
)
