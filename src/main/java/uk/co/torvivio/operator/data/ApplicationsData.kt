/*
 * Holds an optional ApplicationDto list and count, each null when missing from input.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ApplicationsData(
    val applications: List<ApplicationDto>? = null,
    val count: Int? = null
)
