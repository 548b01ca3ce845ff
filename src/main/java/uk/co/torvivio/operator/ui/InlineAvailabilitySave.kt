/*
 * Saves today's status and note through Api, then clears the saving flag.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import uk.co.torvivio.operator.data.Api

internal class InlineAvailabilitySave(
    private val status: MutableState<String>,
    private val note: MutableState<String>,
    private val savingToday: MutableState<Boolean>,
) {
    suspend fun invoke() {
        Api.setAvailability(
            if (status.value == "unset") "available" else status.value,
            note.value,
        )
        savingToday.value = false
    }
}
