/*
 * Serializable profile record; all four fields default to null, so input missing any of them still
 * decodes.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ProfileDto(
    val displayName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val postcode: String? = null,
)
