/*
 * Deletes the operator's profile photo, then clears busy.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import uk.co.torvivio.operator.data.Api

internal class ProfileScreenDeletePhoto(
    private val opId: String,
    private val busy: MutableState<Boolean>,
    private val reloadKey: MutableState<Int>,
) {
    suspend fun invoke() {
        Api.deleteProfilePhoto(opId)
        busy.value = false
        // Increments the key on each delete, for example from 3 to 4, so its value always changes.
        reloadKey.value = reloadKey.value + 1
    }
}
