/*
 * Module-internal serializable image record; no field has a default, so decoding requires all
 * three.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class CardImageMeta(
    val filename: String,
    val contentType: String,
    val sizeBytes: Int,
)
