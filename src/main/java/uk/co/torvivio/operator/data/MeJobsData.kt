/*
 * Holds a decoded jobs payload; jobs, label and count may be null, while the location flag and
 * role groups have defaults.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input take these defaults when decoded.
 */
@Serializable
data class MeJobsData(
    val jobs:       List<MeJobDto>? = null,
    val certLabel:  String? = null,
    val count:      Int? = null,
    val hasLocation: Boolean = false,
    val roleGroups: List<RoleGroupDto> = emptyList(),
)
