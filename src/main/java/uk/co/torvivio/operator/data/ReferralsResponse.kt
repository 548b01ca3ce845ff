/*
 * Serializable envelope holding the referrals payload; data is null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ReferralsResponse(val data: ReferralsDto? = null)
