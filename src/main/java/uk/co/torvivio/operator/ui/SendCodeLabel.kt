/*
 * Draws the send-code button content from a shared saving flag. While the flag is true, a 20 dp
 * spinner in the on-primary color replaces the text. Compose redraws the label whenever the flag
 * flips.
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

internal class SendCodeLabel(private val emailSavingState: MutableState<Boolean>) {
    @Composable
    fun invoke(rowScope: RowScope) {
        if (emailSavingState.value) {
            CircularProgressIndicator(modifier = Modifier.height(20.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
        } else {
            Text("Send code")
        }
    }
}
