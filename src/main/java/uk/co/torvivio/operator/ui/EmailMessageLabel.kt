/*
 * Shows one email status message, such as those confirmEmailChange stores, as 13 sp text with 12
 * dp padding. The pair is fixed when the instance is built, so a new message needs a new instance.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class EmailMessageLabel(private val message: Pair<String, Boolean>) {
    @Composable
    fun invoke() {
        // second == true marks a success message, false an error
        Text(
            message.first,
            modifier = Modifier.padding(12.dp),
            color = if (message.second) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onErrorContainer,
            fontSize = 13.sp
        )
    }
}
