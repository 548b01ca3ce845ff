package uk.co.torvivio.operator.data

// ── Public result types ───────────────────────────────────────────────────────

data class MeJobsResult(
    val jobs:        List<MeJobDto>,
    val hasLocation: Boolean,
    val roleGroups:  List<RoleGroupDto> = emptyList(),
)
