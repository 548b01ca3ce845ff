/*
 * Renders single-select distance chips over the shared draft JobFilters: one Any distance chip
 * plus one chip per RADII value, each tap overwriting draft.radius rather than toggling it.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import uk.co.torvivio.operator.data.JobFilters

internal class FilterSheetRadiusChips(
    private val draftDelegate: MutableState<JobFilters>,
) {
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        var draft by draftDelegate
        // A null or blank radius both count as no limit, so this chip shows as selected until a
        // mile chip sets a value.
        ToggleChip(
            "Any distance",
            draft.radius.isNullOrBlank(),
            {
                // Clearing the radius means no distance limit
                draft = draft.copy(radius = null)
            },
        )
        // Tapping an already selected mile chip assigns the same value again, so it stays
        // selected; only Any distance clears it.
        for (mi in RADII) {
            val selected = draft.radius == mi
            ToggleChip(
                "Within $mi mi",
                selected,
                { draft = draft.copy(radius = mi) },
            )
        }
    }
}
