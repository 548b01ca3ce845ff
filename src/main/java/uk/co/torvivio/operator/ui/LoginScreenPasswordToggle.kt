/*
 * Show/Hide button for the password field, where each click inverts the shared passwordVisible
 * flag and the label names the action the next click will perform.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class LoginScreenPasswordToggle(
    private val passwordVisible: MutableState<Boolean>,
    private val muted: Color,
) {
    @Composable
fun Content() {
        // The click reads the current value and writes its negation, so repeated clicks alternate
        // between visible and hidden.
        TextButton(
            onClick = { setPasswordVisible(passwordVisible, !isPasswordVisible(passwordVisible)) },
        ) {
            Text(
                if (isPasswordVisible(passwordVisible)) "Hide" else "Show",
                color = muted,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
