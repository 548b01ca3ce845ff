package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * The operator's card.
 */
@Serializable
data class OperatorCardDto(
    val operatorId: String? = null,
    val displayName: String = "Operator",
    val photoUrl: String? = null,
    val verified: Boolean = false,
    val rightToWorkVerified: Boolean = false,
    val town: String? = null,
    val todayStatus: String = "unset",
    val trade: String? = null,
    val dayRateText: String? = null,
    val rating: Double? = null,
    val ratingCount: Int = 0,
    val certs: List<CardCertDto> = emptyList(),
    val schemes: List<String> = emptyList(),
    val facts: List<CardFactDto> = emptyList(),
)
