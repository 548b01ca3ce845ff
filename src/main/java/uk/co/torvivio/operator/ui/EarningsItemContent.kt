/*
 * Shows one earnings entry: TimesheetRow for the timesheet at the given index, then a divider in
 * the surface-variant colour.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import uk.co.torvivio.operator.data.TimesheetDto

private class EarningsItemContent(
    private val items: List<TimesheetDto>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be valid for items, or List.get throws.
        TimesheetRow(this.items[index])
        HorizontalDivider(
            color = MaterialTheme.colorScheme.surfaceVariant,
        )
    }
}
