/*
 * A button label that shows a small spinner while the shared saving flag is true and the text
 * "Change password" otherwise.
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

internal class ChangePasswordButtonContent(
    private val saving: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Because saving.value is read during composition, Compose recomposes this label whenever
        // other code flips the flag, with no new arguments.
        if (this.saving.value) {
            CircularProgressIndicator(
                modifier = Modifier.height(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp,
            )
        } else {
            Text("Change password")
        }
    }
}
