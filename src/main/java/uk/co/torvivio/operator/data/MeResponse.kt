/*
 * Serializable response wrapper whose optional data field decodes to null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class MeResponse(
    val data: MeData? = null,
)
