/*
 * Draws the status part of an operator card inside a flow row: a coloured dot with today's status
 * label, an optional day rate, and either a star rating with its count or a "New" label. The dot
 * and label share one row, while the day rate and rating are separate children, so the flow row
 * can wrap them onto new lines.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import uk.co.torvivio.operator.data.OperatorCardDto

internal class OperatorCardStatusContent(private val card: OperatorCardDto) {
    @Composable
    fun FlowRowScope.Content() {
        // statusStyle turns today's status into a label and a colour, and that one colour tints
        // both the dot and the label.
        val (statusText, statusColor) = statusStyle(card.todayStatus)
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An 8 dp box clipped to a circle and filled with the status colour forms the dot.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(statusColor),
            )
            Text(statusText, color = statusColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        // With no day rate text nothing is drawn here, rather than an empty line.
        card.dayRateText?.let { dayRateText ->
            Text(
                dayRateText,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
            )
        }
        when {
            // The rating needs both a value and at least one rating; for example 4.26 with 12
            // ratings shows "★ 4.3 (12)" in the default locale, and otherwise "New" is shown.
            card.rating != null && card.ratingCount > 0 -> Text(
                "★ %.1f (${card.ratingCount})".format(card.rating),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            else -> Text("New", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        }
    }
}
