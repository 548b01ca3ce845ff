/*
 * Draws one badge per scheme of an operator card inside a flow row.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import uk.co.torvivio.operator.data.OperatorCardDto

internal class OperatorCardSchemesContent(private val card: OperatorCardDto) {
    @Composable
    fun FlowRowScope.Content() {
        // Only the first six schemes are shown, in list order, and an empty list draws nothing.
        card.schemes.take(6).forEach { SchemeBadge(it) }
    }
}
