/*
 * Builds the settings screen: a password change form, a two-step email change, and a way into the
 * notification settings screen. All form values, flags and messages live in remembered
 * MutableState holders. The screen hands them to suspend helpers such as changePasswordSubmit,
 * submitEmailChange and confirmEmailChange, which run in the screen's coroutine scope and write
 * the results back. emailStep picks the email form: 0 shows the new address and password, and any
 * other value shows the code field. Messages are pairs of text and a success flag, and MessageBox
 * tints them by that flag.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

/** Settings: change password, change email in two steps, and the way into notification settings. */
@Composable
fun SettingsScreen(onBack: () -> Unit) {
    val showNotifications = remember { mutableStateOf(false) }
    // This check comes before the other remember calls, so while notification settings are open
    // the state below is out of composition. The form fields therefore start empty again after
    // coming back.
    if (showNotifications.value) { NotificationSettingsScreen(onBack = { showNotifications.value = false }); return }
    val current = remember { mutableStateOf("") }
    val next = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    // A single toggle shows or masks all three password fields together.
    val visible = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    // Null hides the message panel. The Boolean is true for a success tint and false for an error
    // tint.
    val message = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val newEmail = remember { mutableStateOf("") }
    val emailPassword = remember { mutableStateOf("") }
    val emailCode = remember { mutableStateOf("") }
    // 0 is the first step, entering the address and password. The helpers are handed this holder
    // so they can move the screen between steps.
    val emailStep = remember { mutableStateOf(0) }
    val emailMsg = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    val emailSaving = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Recomputed on each recomposition from visible, so the three fields switch together.
    val hidden = if (visible.value) VisualTransformation.None else PasswordVisualTransformation()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        BackIconButton(onBack).invoke()
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Settings", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
            Text("Change password", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
            OutlinedTextField(current.value, { current.value = it }, Modifier.fillMaxWidth(), label = { Text("Current password") }, visualTransformation = hidden, singleLine = true)
            OutlinedTextField(next.value, { next.value = it }, Modifier.fillMaxWidth(), label = { Text("New password") }, visualTransformation = hidden, singleLine = true)
            OutlinedTextField(confirm.value, { confirm.value = it }, Modifier.fillMaxWidth(), label = { Text("Confirm new password") }, visualTransformation = hidden, singleLine = true)
            TextButton(onClick = { visible.value = !visible.value }) { PasswordVisibilityLabel(visible).invoke(this) }
            // A mismatch is caught here before any network call. return@Button leaves the click
            // without setting saving, so the button stays enabled.
            Button(
                onClick = {
                    if (next.value != confirm.value) { message.value = "The new passwords don't match." to false; return@Button }
                    saving.value = true
                    message.value = null
                    scope.launch { changePasswordSubmit(current, next, message, confirm, saving) }
                },
                enabled = !saving.value,
                modifier = Modifier.fillMaxWidth(),
            ) { ChangePasswordButtonContent(saving).invoke(this) }
            // The panel tint comes from the pair's Boolean; PasswordMessageLabel draws the pair
            // itself.
            message.value?.let { MessageBox(it.second) { PasswordMessageLabel(it).invoke() } }

            Text("Change email", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
            if (emailStep.value == 0) {
                OutlinedTextField(newEmail.value, { newEmail.value = it }, Modifier.fillMaxWidth(), label = { Text("New email") }, singleLine = true)
                // The email-step password is always masked and ignores the show/hide toggle above.
                OutlinedTextField(emailPassword.value, { emailPassword.value = it }, Modifier.fillMaxWidth(), label = { Text("Password") }, visualTransformation = PasswordVisualTransformation(), singleLine = true)
                Button(
                    onClick = {
                        emailSaving.value = true
                        emailMsg.value = null
                        scope.launch { submitEmailChange(newEmail, emailPassword, emailStep, emailMsg, emailSaving) }
                    },
                    enabled = !emailSaving.value,
                    modifier = Modifier.fillMaxWidth(),
                ) { SendCodeLabel(emailSaving).invoke(this) }
            } else {
                // The code field is only shown once emailStep is not 0.
                OutlinedTextField(emailCode.value, { emailCode.value = it }, Modifier.fillMaxWidth(), label = { Text("6-digit code") }, singleLine = true)
                Button(
                    onClick = {
                        emailSaving.value = true
                        scope.launch { confirmEmailChange(emailCode, emailMsg, emailStep, newEmail, emailPassword, emailSaving) }
                    },
                    enabled = !emailSaving.value,
                    modifier = Modifier.fillMaxWidth(),
                ) { ConfirmEmailLabel(emailSaving).invoke(this) }
            }
            // This shares MessageBox with the password section but uses its own message holder, so
            // the two results never overwrite each other.
            emailMsg.value?.let { MessageBox(it.second) { EmailMessageLabel(it).invoke() } }

            // Sets the flag read at the top of the screen, which replaces this screen with the
            // notification settings on the next recomposition.
            OutlinedButton(onClick = { showNotifications.value = true }, Modifier.fillMaxWidth()) { Text("Notification settings") }
        }
    }
}

/** A message panel, tinted as a success or an error. */
@Composable
private fun MessageBox(success: Boolean, content: @Composable () -> Unit) {
    // secondaryContainer marks success and errorContainer marks failure. The content is placed
    // straight into the Surface with no extra padding.
    Surface(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = if (success) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.errorContainer,
        content = content,
    )
}
