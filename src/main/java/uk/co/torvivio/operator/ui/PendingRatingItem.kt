/*
 * Draws the pending rating at a given list index as a rate card, which reports ratings through the
 * onRate callback it was built with, and puts a divider below it.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import uk.co.torvivio.operator.data.PendingRatingDto

/** One pending rating: its rate card followed by a divider. */
internal class PendingRatingItem(
    private val items: List<PendingRatingDto>,
    private val onRate: (String, Int, String, List<String>, (Boolean) -> Unit) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val dto = items[index]
        RateCard(dto = dto, onRate = onRate)
        HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)
    }
}
