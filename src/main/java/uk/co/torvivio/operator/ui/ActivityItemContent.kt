/*
 * Shows one activity entry in a lazy list. It reads the item at the given index, puts its
 * formatted action on the left and its relative time on the right, and draws a divider below.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.torvivio.operator.data.ActivityItemDto

private class ActivityItemContent(
    private val items: List<ActivityItemDto>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be in range for items, or List.get throws, so this list must be the one
        // the lazy list takes its item count from.
        val dto = this.items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With weight(1f), the action text takes whatever width the time text leaves, so a
            // long action cannot push the time off the row.
            Text(
                text = prettyAction(dto.action),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
            )
            Text(
                text = relativeTime(dto.at),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
            )
        }
        // The divider is drawn once for each item after its Row, so the last item also gets one.
        HorizontalDivider(
            color = MaterialTheme.colorScheme.surfaceVariant,
        )
    }
}
