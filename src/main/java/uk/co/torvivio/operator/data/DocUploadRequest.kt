package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Internal, so visible only within the app; every field is required when decoding.
 */
@Serializable
internal data class DocUploadRequest(
    val kind: String,
    val contentType: String,
    val sizeBytes: Int,
    val filename: String?,
)
