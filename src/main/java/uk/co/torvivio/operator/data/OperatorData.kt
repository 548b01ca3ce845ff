/*
 * Serializable pair of optional operator and profile, each null when omitted.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class OperatorData(val operator: OperatorDto? = null, val profile: ProfileDto? = null)
