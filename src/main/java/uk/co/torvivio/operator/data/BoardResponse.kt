/*
 * Serializable wrapper whose board payload decodes to null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class BoardResponse(
    val data: BoardData? = null
)
