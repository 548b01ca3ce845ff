package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

// ── Public result types ───────────────────────────────────────────────────────

@Serializable
data class MeJobsResult(
    val jobs:        List<MeJobDto>,
    val hasLocation: Boolean,
    val roleGroups:  List<RoleGroupDto> = emptyList(),
)
