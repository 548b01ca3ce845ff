/*
 * Serializable upload reference; each field is nullable and defaults to null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CardUpload(
    val url: String? = null,
    val r2Key: String? = null,
    val contentType: String? = null,
)
