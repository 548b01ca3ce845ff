/*
 * Calls Api.emailChangeSend with the entered email and password, then writes the step, the message
 * and the saving flag back into shared state.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import uk.co.torvivio.operator.data.Api

internal suspend fun submitEmailChange(
    newEmail: MutableState<String>,
    emailPassword: MutableState<String>,
    emailStep: MutableState<Int>,
    emailMsg: MutableState<Pair<String, Boolean>?>,
    emailSaving: MutableState<Boolean>,
) {
    when (
        val r = Api.emailChangeSend(
            newEmail.value,
            emailPassword.value,
        )
    ) {
        Api.EmailChangeResult.Success -> {
            // A success moves the step to 1. The message pair holds true on success and false on
            // failure.
            emailStep.value = 1
            emailMsg.value = "We've sent a 6-digit code to " + newEmail.value + "." to true
        }
        is Api.EmailChangeResult.Failure -> emailMsg.value = r.message to false
    }
    // This runs after either result. If emailChangeSend throws, it is never reached.
    emailSaving.value = false
}
