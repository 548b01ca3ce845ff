/*
 * Reads the picked file's bytes on the IO dispatcher and uploads them with their MIME type and
 * name, then clears the busy flag and pending kind and increments the reload key.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.torvivio.operator.data.Api

internal suspend fun handleDocumentPicked(context: Context, uri: Uri, opId: String, kind: String, busy: MutableState<Boolean>, pendingDocKind: MutableState<String?>, reloadKey: MutableState<Int>) {
    val mime = context.contentResolver.getType(uri) ?: "application/octet-stream"
    val name = cardFileName(context, uri) ?: "document"
    val bytes = withContext(Dispatchers.IO) {
        // A read failure or a null stream gives null, so the upload is skipped but the state below
        // is still reset.
        runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
    }
    bytes?.let { Api.uploadDocument(opId, kind, it, mime, name) }
    busy.value = false; pendingDocKind.value = null; reloadKey.value++
}
