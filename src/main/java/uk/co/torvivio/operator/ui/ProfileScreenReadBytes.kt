/*
 * Reads the whole content at uri into memory, returning null if it cannot be opened or read.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import android.net.Uri

internal class ProfileScreenReadBytes(
    private val context: Context,
    private val uri: Uri,
) {
    suspend fun invoke(): ByteArray? = runCatching {
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    }.getOrNull()
}
