/*
 * Saves the operator's rate range and equipment flags as one profile edit, then records whether
 * the update succeeded and calls onSaved only on success.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.ProfileEdit

internal class InlineRatesSave(
    private val operatorId: String,
    private val onSaved: () -> Unit,
    private val min: MutableState<String>,
    private val max: MutableState<String>,
    private val transport: MutableState<Boolean>,
    private val licence: MutableState<Boolean>,
    private val ppe: MutableState<Boolean>,
    private val saving: MutableState<Boolean>,
    private val saved: MutableState<Boolean>,
) {
    suspend fun invoke() {
        // Rates are typed in whole pounds and sent in pennies.
        val ok = Api.updateProfile(
            operatorId,
            ProfileEdit(
                dayRateMinPennies = min.value.toIntOrNull()?.times(100),
                dayRateMaxPennies = max.value.toIntOrNull()?.times(100),
                hasOwnTransport = transport.value,
                hasOwnPpe = ppe.value,
                hasDrivingLicence = licence.value,
            ),
        )
        // saving is cleared whatever ok is, while saved mirrors ok, so a failed update shows as
        // unsaved.
        saving.value = false
        saved.value = ok
        if (ok) onSaved()
    }
}
