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

internal class FilterSheetRadiusChips(
    private val draftDelegate: MutableState<JobFilters>,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(flowRowScope: FlowRowScope, composer: Composer, changed: Int) {
        // Skips the radius row only when the changed bits under mask 0x11 equal 16 and the
        // composer is skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-389664501, changed, -1, "uk.co.torvivio.operator.ui.FilterSheet.<anonymous>.<anonymous> (JobsScreen.kt:258)")
            }
            var draft by draftDelegate
            // This chip shows as selected for a null or blank radius, but tapping it always stores
            // null.
            ToggleChip(
                "Any distance",
                draft.radius.isNullOrBlank(),
                {
                    // Clearing the radius means no distance limit
                    draft = draft.copy(radius = null)
                },
                composer,
                390,
            )
            // Each RADII entry is matched to `draft.radius` by equality. Tapping an already
            // selected entry sets the same value again rather than clearing it.
            for (mi in RADII) {
                val selected = draft.radius == mi
                ToggleChip(
                    "Within $mi mi",
                    selected,
                    { draft = draft.copy(radius = mi) },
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
