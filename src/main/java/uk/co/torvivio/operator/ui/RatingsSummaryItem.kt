/*
 * Draws the header of the ratings list: one row with the overall score beside the number of
 * ratings, then a divider. The summary and count are fixed when the item is built, so a new
 * instance is needed whenever either changes.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.torvivio.operator.data.RatingsSummaryDto
import uk.co.torvivio.operator.ui.theme.SvBorder

/** Header item of the ratings list: overall score and number of ratings, followed by a divider. */
internal class RatingsSummaryItem(
    private val summary: RatingsSummaryDto,
    private val count: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The large score and the smaller count sit centred on one line with 8 dp between them.
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The score is formatted to one decimal place in the default locale, so 4.67 shows as
            // ★ 4.7.
            Text(
                text = "★ %.1f".format(summary.overallScore),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            // The plural s is dropped only for a count of exactly one: a count of 1 gives "from 1
            // rating", and 0 gives "from 0 ratings".
            Text(
                text = "from $count rating${if (count == 1) "" else "s"}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
            )
        }
        HorizontalDivider(color = SvBorder)
    }
}
