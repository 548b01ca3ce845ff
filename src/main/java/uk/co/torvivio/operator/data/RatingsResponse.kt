/*
 * Serializable envelope around RatingsData; data stays null when the payload omits it.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class RatingsResponse(
    val data: RatingsData? = null
)
