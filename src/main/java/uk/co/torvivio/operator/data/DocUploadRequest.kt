package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Visible only in this file; every field is required when decoding.
 */
@Serializable
internal data class DocUploadRequest(
    val kind: String,
    val contentType: String,
    val sizeBytes: Int,
    val filename: String?,
)
