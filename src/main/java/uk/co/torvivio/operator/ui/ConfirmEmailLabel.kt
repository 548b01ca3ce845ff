/*
 * Draws the confirm-email button content from a shared saving flag. It reads the flag during
 * composition, so Compose redraws the label whenever the flag changes.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ConfirmEmailLabel(private val emailSavingState: MutableState<Boolean>) {
    @Composable
    fun invoke(rowScope: RowScope) {
        if (emailSavingState.value) {
            // The spinner is 20 dp high with a 2 dp stroke and uses the on-primary color, so it
            // fits inside the button in place of the text.
            CircularProgressIndicator(modifier = Modifier.height(20.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
        } else {
            Text("Confirm new email")
        }
    }
}
