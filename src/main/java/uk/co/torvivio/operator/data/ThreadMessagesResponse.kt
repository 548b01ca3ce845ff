/*
 * Serializable envelope around ThreadMessagesData; a missing data key decodes as null.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class ThreadMessagesResponse(
    val data: ThreadMessagesData? = null,
)
