/*
 * Holds one serializable rating; decoding requires only id, and every other field falls back to
 * its default.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class RatingDto(
    val id: String,
    val overall: Int = 0,
    val comment: String? = null,
    val employerName: String = "",
    val createdAt: String? = null
)
