/*
 * Renders one multi-select chip per role in the given RoleGroupDto, toggling that role's id in the
 * roles of the draft JobFilters held by the shared MutableState.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import uk.co.torvivio.operator.data.JobFilters
import uk.co.torvivio.operator.data.RoleGroupDto

internal class FilterSheetRoleChips(
    private val group: RoleGroupDto,
    private val draftDelegate: MutableState<JobFilters>,
) {
    @Composable
    operator fun invoke(flowRowScope: FlowRowScope) {
        for (role in group.roles) {
            var draft by draftDelegate
            val selected = draft.roles.contains(role.id)
            // A role named Driver with count 3 reads "Driver (3)"; tapping removes the id when it
            // is selected and adds it otherwise.
            ToggleChip(
                "${role.name} (${role.count})",
                selected,
                { draft = draft.copy(roles = if (selected) draft.roles - role.id else draft.roles + role.id) },
            )
        }
    }
}
