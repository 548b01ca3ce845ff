/*
 * Reads the picked image on the IO dispatcher and uploads it with its MIME type, which defaults to
 * JPEG, then clears the busy flag and increments the reload key.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.co.torvivio.operator.data.Api

internal suspend fun handlePhotoPicked(context: Context, uri: Uri, opId: String, busy: MutableState<Boolean>, reloadKey: MutableState<Int>) {
    val mime = context.contentResolver.getType(uri) ?: "image/jpeg"
    val bytes = withContext(Dispatchers.IO) {
        // A read failure gives null, which skips the upload but not the reset.
        runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
    }
    bytes?.let { Api.uploadProfilePhoto(opId, it, mime) }
    busy.value = false; reloadKey.value++
}
