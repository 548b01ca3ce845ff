/*
 * Wraps a back-arrow icon in a clickable icon button; the stored callback runs on each tap, and
 * the arrow flips in right-to-left layouts.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackIconButton(private val onBack: () -> Unit) {
    @Composable
    fun invoke() {
        IconButton(onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
        }
    }
}
