/*
 * Draws the sign-in button's inner content, showing a small spinner instead of the text while the
 * shared busy flag is set.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds only the state reference, so whoever owns busy decides when the button shows progress.
 */
internal class LoginScreenButtonContent(private val busy: MutableState<Boolean>) {
    @Composable
fun RowScope.Content() {
        // Reads busy during composition, so changing the state recomposes the button and swaps
        // spinner and text.
        if (isBusy(busy)) {
            CircularProgressIndicator(
                modifier = Modifier.height(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp,
            )
        } else {
            Text("Sign in", fontWeight = FontWeight.SemiBold)
        }
    }
}
