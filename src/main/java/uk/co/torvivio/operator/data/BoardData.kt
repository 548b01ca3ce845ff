/*
 * Serializable board posts plus next cursor; both default to null when missing.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class BoardData(
    val posts: List<BoardPostDto>? = null,
    val nextCursor: String? = null,
)
