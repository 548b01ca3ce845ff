package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.setValue
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import uk.co.torvivio.operator.data.JobFilters

/**
 * Commitment chips: tapping toggles the pattern in or out of the draft filters' `patterns`
 * (multi-select).
 */
internal class FilterSheetCommitmentChips(
    private val draftDelegate: MutableState<JobFilters>,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(flowRowScope: FlowRowScope, composer: Composer, changed: Int) {
        // Reuses the previous chip row only when the changed bits under mask 0x11 equal 16 and the
        // composer allows skipping. Otherwise every chip is emitted again.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(268315138, changed, -1, "uk.co.torvivio.operator.ui.FilterSheet.<anonymous>.<anonymous> (JobsScreen.kt:295)")
            }
            var draft by draftDelegate
            for (commitment in COMMITMENTS) {
                val code = commitment.first
                val label = commitment.second
                // `selected` is read here and captured by the click lambda, so a tap toggles
                // against the state the chip was drawn with.
                val selected = draft.patterns.contains(code)
                // Assigning `draft` replaces the whole JobFilters through `copy`, which writes the
                // shared MutableState and recomposes every reader of it.
                ToggleChip(
                    label,
                    selected,
                    { draft = draft.copy(patterns = if (selected) draft.patterns - code else draft.patterns + code) },
                    composer,
                    0,
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
