/*
 * Serializable operator record; only id is required, other fields default to null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class OperatorDto(
    val id: String,
    val userId: String? = null,
    val status: String? = null,
    val createdAt: String? = null,
)
