package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * The operator's own profile. Every section is optional or defaulted, so a
 * missing or partial section still decodes.
 */
@Serializable
data class MeProfileDto(
    val operatorId: String? = null,
    val accountStatus: String? = null,
    val user: ProfileUserDto? = null,
    val profile: ProfileFieldsDto? = null,
    val documents: List<ProfileDocDto> = emptyList(),
    val completion: CompletionDto? = null,
)
