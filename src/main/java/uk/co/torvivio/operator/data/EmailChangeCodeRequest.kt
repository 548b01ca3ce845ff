/*
 * Serializable body holding one required code string, visible only within this module.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
internal data class EmailChangeCodeRequest(
    val code: String
)
