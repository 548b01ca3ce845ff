/*
 * Serializable record of one template's category, channels and per-channel switches, where fields
 * missing from the input decode to empty values or true.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class NotifPrefDto(
    val templateKey: String = "",
    val category: String = "",
    val channels: List<String> = emptyList(),
    val optOutable: Boolean = true,
    val emailEnabled: Boolean = true,
    val smsEnabled: Boolean = true,
    val pushEnabled: Boolean = true,
)
