/*
 * Serializable identity record whose id, email and name may each be missing.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class MeData(
    val id: String? = null,
    val email: String? = null,
    val name: String? = null,
)
