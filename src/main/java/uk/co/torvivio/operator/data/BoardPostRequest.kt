package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * The request body for a public-board post. `as` is a reserved word in Kotlin,
 * so the property name is written in backticks.
 */
@Serializable
internal data class BoardPostRequest(val `as`: String, val body: String)
