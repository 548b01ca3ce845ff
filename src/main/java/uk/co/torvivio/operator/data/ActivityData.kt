/*
 * Wraps decoded activity items; an absent items field decodes as null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ActivityData(val items: List<ActivityItemDto>? = null)
