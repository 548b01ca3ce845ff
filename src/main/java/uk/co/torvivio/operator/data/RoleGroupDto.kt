/*
 * Serializable group with a key, a label and its role options; each field falls back to its
 * default when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class RoleGroupDto(
    val key: String = "",
    val label: String = "",
    val roles: List<RoleOptionDto> = emptyList(),
)
