/*
 * Renders a phone number as a single-line, centred, semi-bold 11sp caption, coloured with
 * onPrimary so it reads on a primary-coloured surface.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun PhoneLabel(phone: String) {
    // With maxLines = 1 and no overflow mode set, a long number is clipped rather than wrapped.
    Text(
        text = phone,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
        color = MaterialTheme.colorScheme.onPrimary,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}
