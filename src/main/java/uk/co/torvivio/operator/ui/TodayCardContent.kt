/*
 * Fills a column with the Today availability card: a title, three equal-width status buttons and a
 * note link. A button shows as selected when its key matches status.value. Each tap hands the
 * shared scope, the status state and its key to saveAvailability, so the highlight changes only
 * when status is written. The note link opens AVAILABILITY_URL through openUrl on the given
 * context.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import uk.co.torvivio.operator.ui.theme.SvBorderStrong
import uk.co.torvivio.operator.ui.theme.SvSky

/**
 * The ColumnScope receiver means this must be called inside a Column, and its children go straight
 * into that column.
 */
@Composable
internal fun ColumnScope.TodayCardContent(
    scope: CoroutineScope,
    status: MutableState<String>,
    context: Context,
) {
    Text("Today", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
    Spacer(Modifier.height(12.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1f on all three buttons splits the row evenly, so each takes a third; a status
        // outside the three keys selects none.
        TodayButton("Available", status.value == "available", SvSky, Modifier.weight(1f)) {
            saveAvailability(scope, status, "available")
        }
        TodayButton("Booked", status.value == "booked", MaterialTheme.colorScheme.primary, Modifier.weight(1f)) {
            saveAvailability(scope, status, "booked")
        }
        TodayButton("Off", status.value == "off", SvBorderStrong, Modifier.weight(1f)) {
            saveAvailability(scope, status, "off")
        }
    }
    Spacer(Modifier.height(10.dp))
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Only this underlined phrase is clickable; the rest of the sentence is a separate plain
        // Text in the same row.
        Text(
            "Add a note",
            modifier = Modifier.clickable { context.openUrl(AVAILABILITY_URL) },
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
            textDecoration = TextDecoration.Underline,
        )
        Text(
            " for employers (e.g. available from 10am)",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
        )
    }
}
