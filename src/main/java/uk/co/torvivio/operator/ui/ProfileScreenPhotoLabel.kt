/*
 * Gives the change-photo label, showing "Working…" instead while busy is true.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ProfileScreenPhotoLabel(
    private val busy: MutableState<Boolean>,
) {
    @Composable
    fun invoke(
        scope: RowScope,
    ) {
        // Reading busy.value here makes the text recompose when busy changes.
        Text(if (busy.value) "Working…" else "Change photo")
    }
}
