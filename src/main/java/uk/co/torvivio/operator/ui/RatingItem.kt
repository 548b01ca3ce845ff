/*
 * Draws the received rating at a given list index as a rating row with a divider below it, reading
 * from the list it was built with.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import uk.co.torvivio.operator.data.RatingDto

/** One received rating: its row followed by a divider. */
internal class RatingItem(
    private val items: List<RatingDto>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws here.
        val dto = items[index]
        RatingRow(dto)
        HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)
    }
}
