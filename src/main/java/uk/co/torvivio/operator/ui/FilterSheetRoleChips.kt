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
import uk.co.torvivio.operator.data.RoleGroupDto

internal class FilterSheetRoleChips(
    private val group: RoleGroupDto,
    private val draftDelegate: MutableState<JobFilters>,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(flowRowScope: FlowRowScope, composer: Composer, changed: Int) {
        // Skips the whole role row only when the changed bits under mask 0x11 equal 16 and the
        // composer is skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -799273204,
                    changed,
                    -1,
                    "uk.co.torvivio.operator.ui.FilterSheet.<anonymous>.<anonymous>.<anonymous> (JobsScreen.kt:236)",
                )
            }
            // Each role in the group yields one chip, so an empty group emits nothing here.
            for (role in group.roles) {
                // The delegate is re-bound for each role, but every chip reads and writes the same
                // shared draft state.
                var draft by draftDelegate
                val selected = draft.roles.contains(role.id)
                // The label reads like "Electrician (12)". Selection is keyed on `role.id`, not on
                // the displayed name or count.
                ToggleChip(
                    "${role.name} (${role.count})",
                    selected,
                    { draft = draft.copy(roles = if (selected) draft.roles - role.id else draft.roles + role.id) },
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
