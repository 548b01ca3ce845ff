/*
 * Serializable record whose defaults let absent keys decode, with colour null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class CardCertDto(
    val name: String = "",
    val detail: String = "",
    val colour: String? = null,
    val verified: Boolean = false
)
