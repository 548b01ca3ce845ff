/*
 * Serializable role option whose id must be present when decoding, while name and count default to
 * empty and zero.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class RoleOptionDto(
    val id: String,
    val name: String = "",
    val count: Int = 0,
)
