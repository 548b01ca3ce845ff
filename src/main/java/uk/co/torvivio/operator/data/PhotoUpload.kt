package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Upload target for a photo: URL, HTTP method and content type, each of
 * which may be absent.
 */
@Serializable
data class PhotoUpload(
    val url: String? = null,
    val method: String? = null,
    val contentType: String? = null,
)
