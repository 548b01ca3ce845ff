/*
 * Serializable body holding one required email string, internal to this module.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class EmailRequest(val email: String)
