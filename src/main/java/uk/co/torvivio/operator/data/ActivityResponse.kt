/*
 * Wraps ActivityData under a data field, which decodes as null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ActivityResponse(val data: ActivityData? = null)
