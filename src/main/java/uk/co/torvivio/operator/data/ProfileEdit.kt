package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** Partial profile edit payload. Null fields are omitted unless defaults are encoded. */
@Serializable
data class ProfileEdit(
    val displayName: String? = null,
    val phone: String? = null,
    val postcode: String? = null,
    val dayRateMinPennies: Int? = null,
    val dayRateMaxPennies: Int? = null,
    val hasOwnTransport: Boolean? = null,
    val hasOwnPpe: Boolean? = null,
    val hasDrivingLicence: Boolean? = null,
    val rightToWorkStatus: String? = null,
    val rightToWorkShareCode: String? = null,
)
