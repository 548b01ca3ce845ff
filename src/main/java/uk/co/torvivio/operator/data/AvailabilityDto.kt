/*
 * Holds status, note and date as nullable strings; each absent key decodes to null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class AvailabilityDto(
    val status: String? = null,
    val note: String? = null,
    val theDate: String? = null,
)
