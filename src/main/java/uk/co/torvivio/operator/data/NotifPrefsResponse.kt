/*
 * Notification preferences sit under a data field; a body without that field decodes with data as
 * null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class NotifPrefsResponse(val data: NotifPrefsData? = null)
