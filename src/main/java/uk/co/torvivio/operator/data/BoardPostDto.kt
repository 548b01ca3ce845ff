package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * A public-board post. `id` is the only required field; every other field
 * falls back to its default when it is missing from the payload.
 */
@Serializable
data class BoardPostDto(
    val id: String,
    val authorName: String = "",
    val authorKind: String? = null,
    val body: String = "",
    val likeCount: Int = 0,
    val replyCount: Int = 0,
    val likedByMe: Boolean = false,
    val createdAt: String? = null,
)
