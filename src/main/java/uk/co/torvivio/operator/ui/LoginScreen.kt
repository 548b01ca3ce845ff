/*
 * Builds the sign-in screen and the actions behind it. LoginScreen owns the form's states and
 * passes all of them to LoginFormContent over an animated background; the functions below read and
 * write those same states. submitSignIn runs the password sign-in. sendMagicLink and
 * handleLoginAction both run LoginScreenMagicLinkAction to request an emailed link. openOAuth
 * sends the operator to the portal in the browser.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api

/**
 * The base that openOAuth builds its sign-in links on.
 */
private const val PORTAL = "https://operator.portal.example"

/** Sign-in: the login card over the animated circuit board. Calls [onSignedIn] with the name. */
@Composable
fun LoginScreen(onSignedIn: (String) -> Unit) {
    // Plain remember, not rememberSaveable, so the typed fields are lost if the activity is
    // recreated.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val passwordVisible = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val magicSent = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    val magicBusy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Drawn first, so the card that follows sits on top of it inside the Box.
        CircuitField(Modifier.fillMaxSize())
        // verticalScroll lets the form scroll when the card is taller than the screen.
        Card(
            modifier = Modifier.fillMaxWidth().padding(16.dp).verticalScroll(rememberScrollState()),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            LoginFormContent(
                ink = MaterialTheme.colorScheme.onSurface,
                muted = MaterialTheme.colorScheme.onSurfaceVariant,
                scope = scope,
                onSignedIn = onSignedIn,
                context = LocalContext.current,
                gold = MaterialTheme.colorScheme.secondary,
                email = email,
                password = password,
                passwordVisible = passwordVisible,
                error = error,
                magicSent = magicSent,
                busy = busy,
                magicBusy = magicBusy,
            )
        }
    }
}

/** Signs in with the typed email and password; the busy flag holds for the whole call. */
internal fun submitSignIn(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    email: MutableState<String>,
    password: MutableState<String>,
    error: MutableState<String?>,
    magicSent: MutableState<Boolean>,
    onSignedIn: (String) -> Unit,
) {
    // Set before the launch, so the button shows busy at once and any old error or "link sent"
    // message clears.
    busy.value = true
    error.value = null
    magicSent.value = false
    scope.launch {
        // The email is trimmed, and the password is sent exactly as typed.
        when (val r = Api.login(email.value.trim(), password.value)) {
            is Api.LoginResult.Success -> onSignedIn(r.name)
            // There is no second-step screen in the app: the operator finishes on the portal.
            is Api.LoginResult.MfaRequired ->
                error.value = "Two-factor is on for your account. Sign in on the website for now."
            is Api.LoginResult.Failure -> error.value = r.message
        }
        // Reached after every one of the three outcomes, so busy clears whether sign-in worked or
        // not.
        busy.value = false
    }
}

/** Asks for a login link by email, then marks it sent and no longer busy. */
internal suspend fun sendMagicLink(
    email: MutableState<String>,
    magicSent: MutableState<Boolean>,
    magicBusy: MutableState<Boolean>,
) {
    // coroutineScope waits for anything the action launches, so this returns only once the link
    // request has finished.
    coroutineScope { LoginScreenMagicLinkAction(email, magicSent, magicBusy)(this) }
}

/** Sends a login link in [scope] and hands the result to [callback]. */
internal fun handleLoginAction(
    scope: CoroutineScope,
    email: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    magicSent: MutableState<Boolean>,
    magicBusy: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    callback: (Any?) -> Unit,
): Any? = scope.launch { callback(LoginScreenMagicLinkAction(email, magicSent, magicBusy)(this)) }

/**
 * The sign-in button's label, drawn by LoginScreenButtonContent from the busy state.
 */
@Composable
internal fun RowScope.SignInButtonLabel(busy: MutableState<Boolean>) =
    with(LoginScreenButtonContent(busy)) { Content() }

/**
 * The magic-link button's label, drawn by LoginScreenMagicLinkLabel from its own busy state.
 */
@Composable
internal fun RowScope.MagicLinkLabel(magicBusy: MutableState<Boolean>) =
    with(LoginScreenMagicLinkLabel(magicBusy)) { Content() }

/** Opens the portal's sign-in page for [provider] ("google", "facebook") in the browser. */
internal fun openOAuth(context: Context, provider: String) = context.openUrl("$PORTAL/auth/oauth/$provider")

/**
 * Small accessors over the form's states.
 */
internal fun isBusy(busy: MutableState<Boolean>) = busy.value
internal fun isMagicBusy(magicBusy: MutableState<Boolean>) = magicBusy.value
/**
 * Trims the same way submitSignIn does before it sends the email.
 */
internal fun loginEmail(email: MutableState<String>) = email.value.trim()
internal fun setMagicSent(magicSent: MutableState<Boolean>, value: Boolean) { magicSent.value = value }
internal fun setMagicBusy(magicBusy: MutableState<Boolean>, value: Boolean) { magicBusy.value = value }
internal fun isPasswordVisible(passwordVisible: MutableState<Boolean>) = passwordVisible.value
internal fun setPasswordVisible(passwordVisible: MutableState<Boolean>, value: Boolean) { passwordVisible.value = value }
