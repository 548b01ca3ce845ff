/*
 * Collects one card's scheme, type, number and two photos from an operator and uploads them
 * through Api.addCard. The form lives in remembered Compose state inside AddCardScreen, and the
 * two photo pickers store the chosen Uris there. save checks the fields, then in a coroutine turns
 * each Uri into bytes, a MIME type and a file name through readUri, which asks cardFileName for
 * the name. The upload result either calls onDone or sets the error text shown above the send
 * button.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.co.torvivio.operator.R
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.ui.theme.SVTeal

/** Schemes offered in the scheme picker; "Other" covers anything not listed. */
private val SCHEMES = listOf("CPCS", "CSCS", "NPORS", "ECS", "CISRS", "IPAF", "PASMA", "Other")

/**
 * Lets an operator add a card by scheme, type and number, with photos of the front and back,
 * and send it off for review.
 */
@Composable
fun AddCardScreen(operatorId: String, onDone: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    // The scheme starts on the first entry of SCHEMES and can only be changed from the dropdown,
    // because its text field is read-only.
    var scheme by remember { mutableStateOf("CPCS") }
    var schemeOpen by remember { mutableStateOf(false) }
    var level by remember { mutableStateOf("") }
    var cardNumber by remember { mutableStateOf("") }
    // These hold the Uris from the pickers. The bytes are read only when the card is sent.
    var front by remember { mutableStateOf<Uri?>(null) }
    var back by remember { mutableStateOf<Uri?>(null) }
    // saving disables the send button and swaps its label for a spinner. error holds the one
    // message shown under the photo buttons, and null hides it.
    var saving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // GetContent hands back null when the picker is dismissed, so the previously chosen photo is
    // kept instead of being cleared.
    val frontPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { if (it != null) front = it }
    val backPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { if (it != null) back = it }

    // Checks run in a set order and each one stops at the first problem: blank type or number
    // first, then a missing photo. Only then is the request started.
    fun save() {
        // This stops a second upload if the button is tapped again before recomposition has
        // disabled it.
        if (saving) return
        if (level.isBlank() || cardNumber.isBlank()) { error = "Add the card type and number."; return }
        // Copying the values into local vals lets the null check smart-cast them. Delegated state
        // vars cannot be smart-cast.
        val f = front; val b = back
        if (f == null || b == null) { error = "Add a photo of the front and back."; return }
        // The old error is cleared before sending, so a message from a failed try doesn't stay on
        // screen during the retry.
        saving = true; error = null
        scope.launch {
            // These names shadow the Uri state with Triples of bytes, MIME type and name. That
            // order is the order in which first, second and third are passed to addCard.
            val front = readUri(context, f); val back = readUri(context, b)
            // If either photo can't be read, nothing is sent and the button is enabled again.
            if (front == null || back == null) { error = "Couldn't read a photo."; saving = false; return@launch }
            // A thrown exception is reported as a connection problem. A false return from addCard
            // is reported as a send failure instead.
            runCatching {
                Api.addCard(
                    operatorId, scheme, level.trim(), cardNumber.trim(),
                    front.first, front.second, front.third, back.first, back.second, back.third,
                )
            }.onSuccess {
                // On success, saving stays true so the button stays disabled while the screen is
                // left.
                if (it) onDone() else { error = "Couldn't send the card, try again."; saving = false }
            }.onFailure { error = "Couldn't reach the server, check your connection."; saving = false }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Add a card", color = SVTeal) },
                navigationIcon = {
                    IconButton(onBack) {
                        Icon(
                            painter = painterResource(R.drawable.sv_back),
                            contentDescription = "Back",
                            tint = MaterialTheme.colorScheme.onBackground,
                            modifier = Modifier.size(22.dp),
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = MaterialTheme.colorScheme.onBackground,
                ),
            )
        },
    ) { pad ->
        Column(
            modifier = Modifier.fillMaxSize().padding(pad).verticalScroll(rememberScrollState()).padding(16.dp),
        ) {
            Text("Scheme", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Box {
                OutlinedTextField(
                    value = scheme, onValueChange = {}, readOnly = true,
                    modifier = Modifier.fillMaxWidth(),
                    trailingIcon = { Icon(painterResource(R.drawable.sv_chevd), null, tint = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.size(18.dp)) },
                )
                // The text field takes a tap for focus itself, so the tap is caught by a layer above it.
                Box(Modifier.matchParentSize().clickable { schemeOpen = true })
                DropdownMenu(expanded = schemeOpen, onDismissRequest = { schemeOpen = false }) {
                    SCHEMES.forEach { s -> DropdownMenuItem(text = { Text(s) }, onClick = { scheme = s; schemeOpen = false }) }
                }
            }
            Spacer(Modifier.height(12.dp))
            OutlinedTextField(
                value = level, onValueChange = { level = it }, singleLine = true, label = { Text("Card type / level") },
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(12.dp))
            OutlinedTextField(
                value = cardNumber, onValueChange = { cardNumber = it }, singleLine = true, label = { Text("Card number") },
                modifier = Modifier.fillMaxWidth(),
            )

            Spacer(Modifier.height(18.dp))
            Text("Photos of the card", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(8.dp))
            OutlinedButton(onClick = { frontPicker.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
                Text(if (front == null) "Add photo of the front" else "Front added")
            }
            Spacer(Modifier.height(8.dp))
            OutlinedButton(onClick = { backPicker.launch("image/*") }, modifier = Modifier.fillMaxWidth()) {
                Text(if (back == null) "Add photo of the back" else "Back added")
            }

            // error is a delegated var, so the null check can't smart-cast it and the !! is
            // needed.
            if (error != null) { Spacer(Modifier.height(12.dp)); Text(error!!, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
            Spacer(Modifier.height(20.dp))
            // The button calls save, which has its own saving check as well as this enabled flag.
            Button(onClick = { save() }, enabled = !saving, modifier = Modifier.fillMaxWidth()) {
                if (saving) CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = MaterialTheme.colorScheme.onPrimary)
                else Text("Send card for review")
            }
            Spacer(Modifier.height(8.dp))
            Text(
                "We'll review it and mark it verified. Card details and images are only shared with your say-so.",
                color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp,
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}

/** Reads a picked photo into bytes, off the main thread. */
internal suspend fun readUri(context: Context, uri: Uri): Triple<ByteArray, String, String>? = withContext(Dispatchers.IO) {
    // Any exception from the resolver, such as a missing file or a denied permission, makes
    // readUri return null. That null then shows as the "Couldn't read a photo" message.
    runCatching {
        // Falls back to "image/jpeg" when the provider reports no type. A non-JPEG file with an
        // unknown type would still be labelled as JPEG.
        val mime = context.contentResolver.getType(uri) ?: "image/jpeg"
        // Falls back to "card.jpg" when cardFileName finds no display name.
        val name = cardFileName(context, uri) ?: "card.jpg"
        // If openInputStream returns null, the whole result is null and not a Triple with empty
        // bytes. use closes the stream after the whole file has been read into memory.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@runCatching null
        Triple(bytes, mime, name)
    }.getOrNull()
}

/** Display name of the picked file, if the provider reports one. */
internal fun cardFileName(context: Context, uri: Uri): String? = runCatching {
    // A null projection asks for every column. If query returns null, the function returns null.
    context.contentResolver.query(uri, null, null, null, null)?.use { c ->
        val i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        // getColumnIndex gives -1 when the provider has no DISPLAY_NAME column, and moveToFirst is
        // false for an empty cursor. Either case gives null.
        if (i >= 0 && c.moveToFirst()) c.getString(i) else null
    }
}.getOrNull()
