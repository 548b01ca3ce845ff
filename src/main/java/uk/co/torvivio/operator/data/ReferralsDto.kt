package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** Referral code + link, the rewarded count and the list of referrals. */
@Serializable
data class ReferralsDto(
    val code: String? = null,
    val link: String? = null,
    val rewardedCount: Int = 0,
    val referrals: List<ReferralItemDto> = emptyList(),
)
