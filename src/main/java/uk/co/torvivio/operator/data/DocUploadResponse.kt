/*
 * Serializable wrapper whose optional data field decodes as null when absent.
 */
package uk.co.torvivio.operator.data

import kotlinx.serialization.Serializable

@Serializable
data class DocUploadResponse(val data: DocUploadData? = null)
