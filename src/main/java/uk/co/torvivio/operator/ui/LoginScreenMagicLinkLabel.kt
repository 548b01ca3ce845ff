/*
 * Renders the magic-link button text, which shows whether a link request is in progress.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class LoginScreenMagicLinkLabel(private val magicBusy: MutableState<Boolean>) {
    @Composable
fun RowScope.Content() {
        // Read during composition, so toggling magicBusy swaps the text.
        Text(if (isMagicBusy(magicBusy)) "Sending…" else "Email me a link instead")
    }
}
