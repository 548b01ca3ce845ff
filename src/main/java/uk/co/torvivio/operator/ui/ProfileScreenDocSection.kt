/*
 * Renders the photo ID document row for the profile, wiring the picker and web viewer to the
 * current profile and busy state.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import uk.co.torvivio.operator.data.MeProfileDto

internal class ProfileScreenDocSection(
    private val d: MeProfileDto,
    private val context: Context,
    private val docPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val busy: MutableState<Boolean>,
    private val pendingDocKind: MutableState<String?>,
) {
    @Composable
    fun invoke(
        scope: ColumnScope,
    ) {
        // The same "photo_id" kind is used for the lookup and passed to pickDoc, which keeps the
        // two in step.
        val dto = docFor(d, "photo_id")
        DocBody(
            dto = dto,
            label = "photo ID",
            enabled = !busy.value,
            onOpenWeb = { openWeb(context, it) },
            onPick = { pickDoc(docPicker, pendingDocKind, "photo_id") },
        )
    }
}
