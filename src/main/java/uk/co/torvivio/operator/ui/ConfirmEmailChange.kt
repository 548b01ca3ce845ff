/*
 * Submits the entered email code to the API and writes the result into caller-owned state: success
 * posts a message, returns the flow to step 0 and clears the fields.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import uk.co.torvivio.operator.data.Api

internal suspend fun confirmEmailChange(
    emailCode: MutableState<String>,
    emailMsg: MutableState<Pair<String, Boolean>?>,
    emailStep: MutableState<Int>,
    newEmail: MutableState<String>,
    emailPassword: MutableState<String>,
    emailSaving: MutableState<Boolean>
) {
    when (val r = Api.emailChangeConfirm(emailCode.value)) {
        Api.EmailChangeResult.Success -> {
            emailMsg.value = "Email updated." to true
            emailStep.value = 0
            newEmail.value = ""
            emailPassword.value = ""
            // The code is cleared last with the other fields, so a restarted flow begins empty.
            emailCode.value = ""
        }

        is Api.EmailChangeResult.Failure -> emailMsg.value = r.message to false
    }
    // Reached after either result, so the button stops showing its spinner.
    emailSaving.value = false
}
