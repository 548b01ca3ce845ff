/*
 * Serializable container pairing an optional preference list with an optional count.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so either may be missing when decoded.
 */
@Serializable
data class NotifPrefsData(
    val prefs: List<NotifPrefDto>? = null,
    val count: Int? = null,
)
