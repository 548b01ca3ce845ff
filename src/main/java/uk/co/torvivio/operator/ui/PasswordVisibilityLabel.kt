/*
 * Labels a show/hide toggle from a shared flag: "Hide" while it is true, "Show" otherwise, redrawn
 * whenever the flag changes.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PasswordVisibilityLabel(private val visibleState: MutableState<Boolean>) {
    @Composable
    fun invoke(rowScope: RowScope) {
        val text = if (visibleState.value) "Hide" else "Show"
        Text(text)
    }
}
