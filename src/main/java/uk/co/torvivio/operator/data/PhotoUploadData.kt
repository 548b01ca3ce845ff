/*
 * Serializable holder for an optional upload and key; missing fields decode as null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class PhotoUploadData(
    val upload: PhotoUpload? = null,
    val photoR2Key: String? = null,
)
