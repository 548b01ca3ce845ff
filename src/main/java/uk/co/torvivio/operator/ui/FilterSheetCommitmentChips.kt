/*
 * Renders one multi-select chip per COMMITMENTS entry, each a code and label pair, and writes taps
 * straight into the draft JobFilters held in the shared MutableState, so all chips read and update
 * the same draft and recompose when it changes.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import uk.co.torvivio.operator.data.JobFilters

/**
 * Commitment chips: tapping toggles the pattern in or out of the draft filters' `patterns`
 * (multi-select).
 */
internal class FilterSheetCommitmentChips(
    private val draftDelegate: MutableState<JobFilters>,
) {
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        // Assigning draft goes through the delegate, so each tap replaces the whole JobFilters
        // value in the shared state.
        var draft by draftDelegate
        for (commitment in COMMITMENTS) {
            val code = commitment.first
            val label = commitment.second
            val selected = draft.patterns.contains(code)
            // The click uses the selected value captured at composition: with patterns {code} a
            // tap gives an empty set, and with no code a tap adds it.
            ToggleChip(
                label,
                selected,
                { draft = draft.copy(patterns = if (selected) draft.patterns - code else draft.patterns + code) },
            )
        }
    }
}
