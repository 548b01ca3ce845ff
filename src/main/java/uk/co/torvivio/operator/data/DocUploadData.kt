package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

// Operator document upload
@Serializable
data class DocUploadData(
    val documentId: String? = null,
    val r2Key: String? = null,
    val upload: PhotoUpload? = null,
)
