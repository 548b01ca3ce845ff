/*
 * Serializable contact fields; phone, email and website each default to null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class JobContactDto(
    val phone: String? = null,
    val email: String? = null,
    val website: String? = null,
)
