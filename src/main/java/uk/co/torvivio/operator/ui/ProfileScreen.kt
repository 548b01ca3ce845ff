/*
 * Builds the operator's profile screen and the small helpers its document rows use. ProfileScreen
 * keeps each field in its own remembered MutableState, so helper functions can take the holders
 * and write to them directly. A LaunchedEffect keyed on reloadKey loads the profile, today's
 * availability and the weekly days; several helpers are handed reloadKey, and the sub-screens'
 * onDone bumps it to force a fresh load. Two activity-result launchers pick a photo or a document.
 * For documents, pickDoc records the kind in pendingDocKind before launching, so the result
 * callback knows which slot the file belongs to.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.MeProfileDto
import uk.co.torvivio.operator.data.ProfileDocDto
import uk.co.torvivio.operator.ui.theme.SvBorder

/**
 * The index is the key into weekly and is matched against dayOfWeek from Api.availability. So 0
 * shows under Mon and 6 under Sun; a value outside 0–6 is stored but has no checkbox.
 */
private val DAYS = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

/**
 * The operator's profile: details, photo, photo ID, day rates and kit, availability, the ways into
 * adding a card and the availability screen, and sign out.
 */
@Composable
fun ProfileScreen(name: String, onSignOut: () -> Unit) {
    val profile = remember { mutableStateOf<MeProfileDto?>(null) }
    val loading = remember { mutableStateOf(true) }
    // A counter whose value has no meaning of its own. Incrementing it changes the LaunchedEffect
    // key, which reruns the whole load.
    val reloadKey = remember { mutableStateOf(0) }
    val page = remember { mutableStateOf<String?>(null) } // "card" | "availability"
    // One flag shared by the photo and document actions, so only one upload or delete can be
    // started at a time from this screen.
    val busy = remember { mutableStateOf(false) }
    // Set by pickDoc just before the picker opens, and read by the docPicker callback. It is reset
    // to null when the pick is cancelled.
    val pendingDocKind = remember { mutableStateOf<String?>(null) }
    // The minimum and maximum day rates are held as whole pounds in text form, exactly as typed in
    // the two fields.
    val min = remember { mutableStateOf("") }
    val max = remember { mutableStateOf("") }
    val transport = remember { mutableStateOf(false) }
    val licence = remember { mutableStateOf(false) }
    val ppe = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    val saved = remember { mutableStateOf(false) }
    // The default "unset" matches none of the three chip codes, so no chip is selected until a
    // loaded status says otherwise.
    val status = remember { mutableStateOf("unset") }
    val note = remember { mutableStateOf("") }
    val savingToday = remember { mutableStateOf(false) }
    // Maps a day index to checked. A missing key reads as unchecked, because the checks compare
    // with == true, and toggles recompose because this is a state map.
    val weekly = remember { mutableStateMapOf<Int, Boolean>() }
    val savingWeek = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The three loads run one after another. Loading is cleared only after all of them finish, so
    // the form never shows half-filled.
    LaunchedEffect(reloadKey.value) {
        val d = Api.meProfile()
        profile.value = d
        d?.profile?.let { p ->
            min.value = p.dayRateMinPennies?.let { "${it / 100}" }.orEmpty()
            max.value = p.dayRateMaxPennies?.let { "${it / 100}" }.orEmpty()
            // The kit flags are copied only when a profile is present; otherwise the previous
            // values stay.
            transport.value = p.hasOwnTransport; licence.value = p.hasDrivingLicence; ppe.value = p.hasOwnPpe
        }
        // A null status falls back to "unset" and a null note to an empty field.
        Api.availabilityToday()?.let { status.value = it.status ?: "unset"; note.value = it.note.orEmpty() }
        // The map is cleared before refilling, so days no longer returned become unchecked. Only
        // returned days are set, and always to true.
        d?.operatorId?.let { id -> weekly.clear(); Api.availability(id).forEach { weekly[it.dayOfWeek] = true } }
        loading.value = false
    }
    // GetContent gives a null uri when the user cancels, and that case starts nothing. busy is set
    // before the launch so the buttons disable at once.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val opId = profile.value?.operatorId
        if (uri != null && opId != null) {
            busy.value = true
            scope.launch { handlePhotoPicked(context, uri, opId, busy, reloadKey) }
        }
    }
    // The else branch resets pendingDocKind, so a cancelled pick leaves no kind behind for the
    // next result.
    val docPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val opId = profile.value?.operatorId
        val kind = pendingDocKind.value
        if (uri != null && opId != null && kind != null) {
            busy.value = true
            scope.launch { handleDocumentPicked(context, uri, opId, kind, busy, pendingDocKind, reloadKey) }
        } else pendingDocKind.value = null
    }
    val d = profile.value
    val opId = d?.operatorId.orEmpty()
    // The sub-page is checked before loading, so the card or availability screen shows even while
    // a reload runs. The early return leaves nothing of this screen composed.
    when (page.value) {
        "card" -> { AddCardScreen(opId, onDone = { page.value = null; reloadKey.value++ }, onBack = { page.value = null }); return }
        "availability" -> { AvailabilityScreen(opId, onDone = { page.value = null; reloadKey.value++ }, onBack = { page.value = null }); return }
    }
    // The spinner comes first; a null profile is only reported once loading has finished.
    if (loading.value) { CenteredSpinner(); return }
    if (d == null) { EmptyState("Couldn't load your profile. Check your connection and try again."); return }
    val p = d.profile
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The name falls back from the profile display name, to the account name, to the name
        // passed in.
        Text(p?.displayName ?: d.user?.name ?: name, fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
        // listOfNotNull drops missing fields, so an absent phone or postcode leaves no blank line.
        listOfNotNull(d.user?.email, p?.phone, p?.postcode, d.accountStatus?.let { "Account: $it" }).forEach { Text(it, color = muted) }
        // For example, percent 60 with nextRequired "photo" reads "Profile 60% complete · Next:
        // photo". With no next step, the suffix is left out.
        d.completion?.let { Text("Profile ${it.percent}% complete" + (it.nextRequired?.let { n -> " · Next: $n" } ?: ""), color = MaterialTheme.colorScheme.onBackground) }
        Text(if (p?.photoUrl != null) "Photo on file" else "No photo yet", color = muted)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { photoPicker.launch("image/*") }, enabled = !busy.value) { ProfileScreenPhotoLabel(busy).invoke(this) }
            if (p?.photoUrl != null) OutlinedButton(
                onClick = { busy.value = true; scope.launch { ProfileScreenDeletePhoto(opId, busy, reloadKey).invoke() } },
                enabled = !busy.value,
            ) { Text("Delete photo") }
        }
        HorizontalDivider(color = SvBorder)
        Text("Documents", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
        ProfileScreenDocSection(d, context, docPicker, busy, pendingDocKind).invoke(this)
        // The tick shows only when rightToWorkVerified is exactly true; null counts as not
        // verified.
        Text("Right to work: ${p?.rightToWorkStatus ?: "not given"}${if (p?.rightToWorkVerified == true) " ✓" else ""}", color = muted)
        HorizontalDivider(color = SvBorder)
        Text("Day rates and kit", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(min.value, { min.value = it }, Modifier.weight(1f), label = { Text("Min £/day") }, singleLine = true)
            OutlinedTextField(max.value, { max.value = it }, Modifier.weight(1f), label = { Text("Max £/day") }, singleLine = true)
        }
        KitBox("Own transport", transport); KitBox("Driving licence", licence); KitBox("Own PPE", ppe)
        // saving is set before the launch so the button disables and shows "Saving…" at once.
        Button(onClick = {
            saving.value = true
            scope.launch { InlineRatesSave(opId, { reloadKey.value++ }, min, max, transport, licence, ppe, saving, saved).invoke() }
        }, enabled = !saving.value) { Text(if (saving.value) "Saving…" else if (saved.value) "Saved" else "Save rates and kit") }
        HorizontalDivider(color = SvBorder)
        Text("Availability today", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The first item of each pair is the code stored in status and saved; the second is
            // only the chip text.
            listOf("available" to "Available", "booked" to "Booked", "off" to "Off").forEach { (code, label) ->
                FilterChip(selected = status.value == code, onClick = { status.value = code }, label = { Text(label) })
            }
        }
        OutlinedTextField(note.value, { note.value = it }, Modifier.fillMaxWidth(), label = { Text("Note for employers") }, singleLine = true)
        Button(onClick = { savingToday.value = true; scope.launch { InlineAvailabilitySave(status, note, savingToday).invoke() } }, enabled = !savingToday.value) {
            Text(if (savingToday.value) "Saving…" else "Save today")
        }
        Text("Weekly", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
        Row {
            DAYS.forEachIndexed { i, day ->
                Column(Modifier.toggleable(weekly[i] == true) { weekly[i] = it }, horizontalAlignment = Alignment.CenterHorizontally) {
                    Checkbox(checked = weekly[i] == true, onCheckedChange = null)
                    Text(day, fontSize = 11.sp, color = muted)
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { savingWeek.value = true; scope.launch { InlineAvailabilityWeekly(opId, weekly, savingWeek).invoke() } }, enabled = !savingWeek.value) {
                Text(if (savingWeek.value) "Saving…" else "Save week")
            }
            OutlinedButton(onClick = { page.value = "availability" }) { Text("Availability") }
        }
        HorizontalDivider(color = SvBorder)
        OutlinedButton(onClick = { page.value = "card" }, Modifier.fillMaxWidth()) { Text("Add a card") }
        Button(onClick = onSignOut, Modifier.fillMaxWidth()) { Text("Sign out") }
    }
}

/**
 * A labelled checkbox bound to one of the kit flags. The whole row is the toggle target, so
 * tapping the label flips the flag too.
 */
@Composable
private fun KitBox(label: String, state: MutableState<Boolean>) {
    Row(Modifier.toggleable(state.value) { state.value = it }, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = state.value, onCheckedChange = null)
        Text(label, color = MaterialTheme.colorScheme.onBackground)
    }
}

/** The uploaded document of [kind], if the profile has one. */
internal fun docFor(d: MeProfileDto, kind: String): ProfileDocDto? = d.documents.firstOrNull { it.kind == kind }

/** Opens a document's address in the browser. */
internal fun openWeb(context: Context, url: String) = context.openUrl(url)

/** Remembers which kind of document is being picked, then opens the file picker. */
internal fun pickDoc(launcher: ManagedActivityResultLauncher<String, Uri?>, pendingDocKind: MutableState<String?>, kind: String) {
    // The kind must be stored before the launch, because the result callback reads it to decide
    // where the file goes.
    pendingDocKind.value = kind
    launcher.launch("*/*")
}

/** One document slot: the file on record with a link to open it, and an upload button. */
@Composable
internal fun DocBody(dto: ProfileDocDto?, label: String, enabled: Boolean, onOpenWeb: (String) -> Unit, onPick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // With no document this shows "No <label> yet". Otherwise it shows the document's own
        // label, or the slot label with a capital first letter, so "licence" becomes "Licence".
        Text(
            if (dto == null) "No $label yet" else (dto.label ?: label.replaceFirstChar { it.uppercase() }),
            Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onBackground,
        )
        // The Open link appears only when the document has a url.
        dto?.url?.let { url -> TextButton(onClick = { onOpenWeb(url) }) { Text("Open") } }
        // The caller decides enabled, which lets the screen disable all upload buttons while busy.
        OutlinedButton(onClick = onPick, enabled = enabled) { Text(if (dto == null) "Upload" else "Replace") }
    }
}
