package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * One operator application.
 */
@Serializable
data class ApplicationDto(
    val id: String,
    val jobId: String? = null,
    val jobTitle: String = "",
    val status: String = "",
    val statusLabel: String = "",
    val createdAt: String? = null,
    val contractId: String? = null,
    val documentsRequested: Boolean = false,
    val employerId: String? = null,
    val employerName: String = "",
)
