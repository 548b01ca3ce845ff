package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

// ── Jobs response ──────────────────────────────────────────────────────────────

@Serializable
data class MeJobsResponse(val data: MeJobsData? = null)
