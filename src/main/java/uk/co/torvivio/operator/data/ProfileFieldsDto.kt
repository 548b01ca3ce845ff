/*
 * Carries profile fields as a kotlinx-serializable value whose properties all have defaults, so
 * input lacking any field still decodes.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Day rates are whole pennies, so 15000 means £150.00; dates and statuses stay unparsed strings.
 */
@Serializable data class ProfileFieldsDto(
  val displayName: String? = null, val phone: String? = null, val phoneVerified: Boolean = false,
  val postcode: String? = null, val dateOfBirth: String? = null, val photoUrl: String? = null,
  val dayRateMinPennies: Int? = null, val dayRateMaxPennies: Int? = null,
  val hasOwnTransport: Boolean = false, val hasDrivingLicence: Boolean = false, val hasOwnPpe: Boolean = false,
  val rightToWorkStatus: String? = null, val rightToWorkVerified: Boolean = false, val hasShareCode: Boolean = false,
)
