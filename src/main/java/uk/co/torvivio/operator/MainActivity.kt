/*
 * Starts the app by setting up the token store and then showing either the sign-in screen or the
 * main shell, chosen by a saveable signed-in flag. Signing in sets that flag and the display name.
 * Signing out clears the stored token, the name and the flag, so the login screen returns.
 */
package uk.co.torvivio.operator

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import uk.co.torvivio.operator.data.TokenStore
import uk.co.torvivio.operator.ui.LoginScreen
import uk.co.torvivio.operator.ui.MainShell
import uk.co.torvivio.operator.ui.theme.TorviVioTheme

/** The launcher: sign-in, or the shell when a session token is stored. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so the store is set up before the signed-in flag below first
        // reads it.
        TokenStore.init(applicationContext)
        setContent {
            TorviVioTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // The name is known only after a sign-in; a stored session opens with none.
                    var signedIn by rememberSaveable { mutableStateOf(TokenStore.isSignedIn) }
                    // rememberSaveable keeps the name and the flag through activity recreation,
                    // such as a rotation.
                    var name by rememberSaveable { mutableStateOf("") }
                    if (signedIn) {
                        MainShell(name, onSignOut = { TokenStore.clear(); name = ""; signedIn = false })
                    } else {
                        LoginScreen(onSignedIn = { name = it; signedIn = true })
                    }
                }
            }
        }
    }
}
