/*
 * Sends the current and new password to the API and writes the outcome into caller-owned Compose
 * state: a message paired with a success flag, then the saving flag turned off.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState
import uk.co.torvivio.operator.data.Api

internal suspend fun changePasswordSubmit(
    current: MutableState<String>,
    next: MutableState<String>,
    message: MutableState<Pair<String, Boolean>?>,
    confirm: MutableState<String>,
    saving: MutableState<Boolean>
) {
    when (val result = Api.changePassword(current.value, next.value)) {
        Api.PasswordResult.Success -> {
            message.value = "Password changed." to true
            // Only success clears the three fields, so on failure or the two-factor case the typed
            // values stay for another try.
            current.value = ""
            next.value = ""
            confirm.value = ""
        }

        Api.PasswordResult.MfaRequired ->
            message.value = "Two-factor is on for your account. Change your password on the website for now." to false

        is Api.PasswordResult.Failure -> message.value = result.message to false
    }
    saving.value = false
}
