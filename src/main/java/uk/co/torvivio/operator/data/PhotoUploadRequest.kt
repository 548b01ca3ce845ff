/*
 * Module-internal serializable pair of content type and byte size, both required.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class PhotoUploadRequest(
    val contentType: String,
    val sizeBytes: Int,
)
