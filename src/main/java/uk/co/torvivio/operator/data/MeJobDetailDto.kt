/*
 * Carries one job's detail as a serializable value with job, company and role data, accepted
 * schemes, required and missing certificates, application state and contact.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode a payload that omits any key,
 * leaving it null, false or empty.
 */
@Serializable
data class MeJobDetailDto(
    val job: JobDto? = null,
    val companyName: String? = null,
    val isCurated: Boolean = false,
    val sourcedKindLabel: String? = null,
    val fullyVerified: Boolean = false,
    val roleName: String? = null,
    val roleScheme: String? = null,
    val roleRequiredLevel: String? = null,
    val acceptedSchemes: List<String> = emptyList(),
    val requiredCerts: List<JobReqDto> = emptyList(),
    val missingMandatory: List<String> = emptyList(),
    val alreadyApplied: Boolean = false,
    val applicationStatus: String? = null,
    val contact: JobContactDto? = null,
)
