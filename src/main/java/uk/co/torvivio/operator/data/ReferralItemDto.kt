/*
 * Serializable referral entry; missing status becomes an empty string, missing createdAt null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ReferralItemDto(
    val status: String = "",
    val createdAt: String? = null,
)
