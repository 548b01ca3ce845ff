package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

// Only the template key is required; channel toggles left null are not encoded.
@Serializable
internal data class NotifPrefPatch(
    val templateKey: String,
    val emailEnabled: Boolean? = null,
    val smsEnabled: Boolean? = null,
    val pushEnabled: Boolean? = null,
)
