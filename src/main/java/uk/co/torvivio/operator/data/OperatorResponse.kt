package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

// ── Response wrapper ─────────────────────────────────────────────────
@Serializable
data class OperatorResponse(
    val data: OperatorData? = null,
)
