package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/** Wrapper carrying a [MeProfileDto] under `data`. */
@Serializable
data class MeProfileResponse(
    val data: MeProfileDto? = null,
)
