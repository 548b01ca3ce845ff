/*
 * Sends the operator's weekly availability, built from the days marked true in the shared map,
 * then clears the week-saving flag.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.AvailabilitySlotDto

internal class InlineAvailabilityWeekly(
    private val operatorId: String,
    private val weekly: SnapshotStateMap<Int, Boolean>,
    private val savingWeek: MutableState<Boolean>,
) {
    suspend fun invoke() {
        // Only keys 0 to 6 count, and absent or false keys are skipped, so a week with no days
        // ticked sends an empty list.
        val days = (0..6).filter { weekly[it] == true }
        // Every selected weekday gets the same fixed slot.
        Api.setAvailabilityWeekly(
            operatorId,
            days.map { AvailabilitySlotDto(dayOfWeek = it, startMinute = DAY_START, endMinute = DAY_END) },
        )
        savingWeek.value = false
    }
}
