/*
 * Serializable completion progress record; omitted fields decode to zero, false or null defaults.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CompletionDto(
    val percent: Int = 0,
    val complete: Boolean = false,
    val nextRequired: String? = null,
    val requiredDone: Int = 0,
    val requiredTotal: Int = 0
)
