/*
 * Wraps an optional dashboard payload under a serializable "data" field.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

/**
 * An absent "data" key decodes to null through the default.
 */
@Serializable
data class DashboardResponse(val data: DashboardDto? = null)
