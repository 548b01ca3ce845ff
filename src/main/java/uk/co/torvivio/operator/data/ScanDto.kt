package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** A single scan record. */
@Serializable
data class ScanDto(
    val id: String,
    val jobTitle: String = "Site",
    val direction: String? = null,
    val scannedAt: String? = null,
    val flagged: Boolean = false,
)
