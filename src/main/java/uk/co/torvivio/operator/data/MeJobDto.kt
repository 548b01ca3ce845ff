package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Only id is required when decoding. Every other field has a default, so a payload that leaves it
 * out still decodes: headcount becomes 1, lists become empty and title becomes blank. Absent
 * nullable fields stay null.
 */
@Serializable
data class MeJobDto(
    val id: String,
    val title: String = "",
    val employerName: String? = null,
    val roleName: String? = null,
    val trade: String? = null,
    val area: String? = null,
    val headcount: Int = 1,
    val duration: String? = null,
    val hours: String? = null,
    val acceptedSchemes: List<String> = emptyList(),
    val roleScheme: String? = null,
    val roleRequiredLevel: String? = null,
    val startDate: String? = null,
    /** Day rate in pennies; null when no rate is set. */
    val dayRatePennies: Int? = null,
    /** Whether the day rate is negotiable. */
    val dayRateNegotiable: Boolean = false,
    /** Unit the rate is quoted in. */
    val rateUnit: String? = null,
    /** Pay scheme key for the job. */
    val payScheme: String? = null,
    /** Whether the job requires transport. */
    val transportRequired: Boolean = false,
    val distanceMiles: Double? = null,
    /** Names of the certificates the role requires. */
    val requiredCertNames: List<String> = emptyList(),
    /** Mandatory requirements the worker doesn't yet meet. */
    val missingMandatory: List<String> = emptyList(),
    /** Where the job listing came from. */
    val source: String? = null,
    /** Human-readable label for the kind of sourced job. */
    val sourcedKindLabel: String? = null,
)
