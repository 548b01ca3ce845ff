/*
 * Draws the sign-in card as a single Compose column: a brand header, email and password fields,
 * status messages, a primary sign-in button, two social sign-in buttons, a magic-link button and
 * two footer links. Every piece of state is a MutableState owned by the caller, so this composable
 * only reads and writes those holders, and each write recomposes the parts that read them. The
 * sign-in button goes through signIn to submitSignIn, and the magic-link button launches
 * sendMagicLink in the caller's scope. The busy flags gate the two async actions, and error and
 * magicSent decide which messages appear under the password field.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.R
import uk.co.torvivio.operator.ui.theme.FacebookBlue
import uk.co.torvivio.operator.ui.theme.GoogleBtn
import uk.co.torvivio.operator.ui.theme.GoogleInk

/**
 * Passes every argument unchanged and in the same order to submitSignIn, so the sign-in button's
 * click handler is a single call with the caller's scope and state holders.
 */
private fun signIn(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    email: MutableState<String>,
    password: MutableState<String>,
    error: MutableState<String?>,
    magicSent: MutableState<Boolean>,
    onSignedIn: (String) -> Unit,
) {
    submitSignIn(scope, busy, email, password, error, magicSent, onSignedIn)
}

/**
 * The login-card body: brand block, the email/password sign-in, the "or"
 * divider, the Google + Facebook OAuth buttons (shown disabled), the
 * magic-link button and the bottom password-reset/join links.
 */
@Composable
internal fun LoginFormContent(
    ink: Color,
    muted: Color,
    scope: CoroutineScope,
    onSignedIn: (String) -> Unit,
    context: Context,
    gold: Color,
    email: MutableState<String>,
    password: MutableState<String>,
    passwordVisible: MutableState<Boolean>,
    error: MutableState<String?>,
    magicSent: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    magicBusy: MutableState<Boolean>,
) {
    // Sections stack top to bottom in the order they are declared, and Spacers set the gaps
    // between them.
    Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 18.dp)) {
        // Fills the card width so that CenterHorizontally centres the brand block against the
        // whole card rather than against the block's own width.
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.sv_logo),
                    contentDescription = "TorviVio",
                    modifier = Modifier.size(44.dp),
                )
                Spacer(Modifier.size(10.dp))
                // One Text with two styled spans keeps size, weight, font and letter spacing
                // shared while only the colour changes: "SITE " in ink and "VERIFIED" in gold. The
                // trailing space in the first span is the gap between the words.
                Text(
                    buildAnnotatedString {
                        withStyle(SpanStyle(color = ink)) { append("SITE ") }
                        withStyle(SpanStyle(color = gold)) { append("VERIFIED") }
                    },
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Serif,
                    letterSpacing = 2.sp,
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(
                "FOR TRADESPEOPLE & SUBBIES",
                color = gold,
                letterSpacing = 2.sp,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "Verified once. Trusted on every site.",
                color = ink,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Serif,
                textAlign = TextAlign.Center,
            )
        }

        Spacer(Modifier.height(14.dp))

        Text(
            text = "Sign in",
            color = ink,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(12.dp))

        Text("Email", color = muted, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(4.dp))
        // Each keystroke is written straight into email, and the field shows email.value back, so
        // the caller's state is the only copy of the text. The keyboard offers a Next action to
        // move on to the password field.
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            modifier = Modifier.fillMaxWidth().height(54.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            singleLine = true,
        )
        Spacer(Modifier.height(12.dp))
        Text("Password", color = muted, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(4.dp))
        // Like the email field, this reads and writes the caller's password state directly. The
        // keyboard offers a Done action.
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth().height(54.dp),
            trailingIcon = {
                TextButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                    Text(if (passwordVisible.value) "Hide" else "Show", color = muted)
                }
            },
            visualTransformation = if (passwordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            singleLine = true,
        )

        // The value is copied into a local because MutableState.value is an interface property
        // that Kotlin will not smart-cast after a null check. The local makes errMsg a non-null
        // String inside the if.
        val errMsg = error.value
        if (errMsg != null) {
            Spacer(Modifier.height(10.dp))
            Text(errMsg, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }
        // This check is independent of the error check, so the error and the "link sent" notice
        // can both show at once.
        if (magicSent.value) {
            Spacer(Modifier.height(10.dp))
            Text(
                "If that email has an account, we've sent a login link. Check your inbox.",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Spacer(Modifier.height(14.dp))
        // The button is enabled only while busy.value is false, so further taps do nothing while a
        // sign-in is marked in progress.
        Button(
            onClick = { signIn(scope, busy, email, password, error, magicSent, onSignedIn) },
            enabled = !busy.value,
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier.fillMaxWidth().height(48.dp),
        ) {
            // The label receives the busy holder itself rather than its value, so
            // SignInButtonLabel reads the flag on its own.
            SignInButtonLabel(busy)
        }

        // --- "or" divider and social sign-in -------------------------------------
        Spacer(Modifier.height(14.dp))
        Text(
            "or",
            color = muted,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(Modifier.height(10.dp))
        // This button has no enabled argument, so it is not tied to busy. It passes the context
        // and the provider key "google" to openOAuth.
        Button(
            onClick = { openOAuth(context, "google") },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = GoogleBtn, contentColor = GoogleInk),
            modifier = Modifier.fillMaxWidth().height(48.dp),
        ) {
            Text("Continue with Google")
        }

        Spacer(Modifier.height(10.dp))
        // This works the same way as the Google button, but with the key "facebook" and white text
        // on FacebookBlue.
        Button(
            onClick = { openOAuth(context, "facebook") },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = FacebookBlue, contentColor = Color.White),
            modifier = Modifier.fillMaxWidth().height(48.dp),
        ) {
            Text("Continue with Facebook")
        }

        // --- Magic link ----------------------------------------------------------
        Spacer(Modifier.height(8.dp))
        TextButton(
            onClick = {
                when {
                    // isBlank also treats whitespace as empty, so an email of "   " sets this
                    // message and sends nothing.
                    email.value.isBlank() -> error.value = "Enter your email first, then tap this."
                    // A tap while magicBusy is true is ignored, so no second request starts.
                    magicBusy.value -> Unit
                    else -> {
                        // Clears any earlier error, such as the blank-email message, before a send
                        // starts.
                        error.value = null
                        // The flag is set before launching, so a second tap that lands before the
                        // coroutine runs falls into the magicBusy branch above.
                        magicBusy.value = true
                        // sendMagicLink receives the email, magicSent and magicBusy holders and
                        // runs in the caller's scope, so its work is tied to that scope's
                        // lifetime.
                        scope.launch { sendMagicLink(email, magicSent, magicBusy) }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // MagicLinkLabel reads magicBusy itself, the same way the sign-in label reads busy.
            MagicLinkLabel(magicBusy)
        }

        // --- bottom links: password reset and join (open in the browser) ---------
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            TextButton(
                onClick = { context.openUrl("https://operator.portal.example/auth/password-reset/request") },
            ) {
                Text("Forgot password?")
            }
            // A muted middle dot separates the two footer links.
            Text("·", color = muted)
            TextButton(onClick = { context.openUrl("https://operator.portal.example/join") }) {
                Text("Join")
            }
        }

    }
}
