/*
 * Describes a profile document for kotlinx serialization; only id is required, and every other
 * field defaults to null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ProfileDocDto(
    val id: String,
    val kind: String? = null,
    val label: String? = null,
    val contentType: String? = null,
    val expiresAt: String? = null,
    val url: String? = null,
    val createdAt: String? = null,
)
