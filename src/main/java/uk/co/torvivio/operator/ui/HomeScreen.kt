/*
 * Draws the operator's dashboard from one Api.dashboard call and lets the operator set today's
 * availability. HomeScreen loads the dashboard once and copies the card's todayStatus into a
 * shared status state. It then lays out the operator card, the Today card, profile completion,
 * four counts and the nearby jobs. saveAvailability writes to that same status state only after
 * the server accepts a change, so the Today buttons highlight the saved value. statusStyle turns
 * that value into a label and a colour. Count, NearbyJobRow, TodayButton and SchemeBadge are the
 * small pieces the screen is built from.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.DashboardDto
import uk.co.torvivio.operator.data.JobDto
import uk.co.torvivio.operator.data.NearbyJobDto
import uk.co.torvivio.operator.ui.theme.SvBorder
import uk.co.torvivio.operator.ui.theme.SvBorderStrong
import uk.co.torvivio.operator.ui.theme.SvDangerInk
import uk.co.torvivio.operator.ui.theme.SvInkBody
import uk.co.torvivio.operator.ui.theme.SvSky
import uk.co.torvivio.operator.ui.theme.SvSuccessInk
import uk.co.torvivio.operator.ui.theme.SvWarnInk

/** The portal page where the operator adds a note to today's availability. */
internal const val AVAILABILITY_URL = "https://operator.portal.example/dashboard/availability"

/** Today's status as the card's label and colour. */
internal fun statusStyle(todayStatus: String): Pair<String, Color> = when (todayStatus) {
    "available" -> "Available today" to SvSuccessInk
    "booked" -> "Booked today" to SvWarnInk
    "off" -> "Off today" to SvDangerInk
    else -> "Status not set" to SvInkBody
}

/** Saves today's status; the button shows it once the server has taken it. */
internal fun saveAvailability(scope: CoroutineScope, status: MutableState<String>, value: String) {
    // Runs in the caller's scope. When setAvailability returns false, the state keeps its old
    // value and the selected button does not move.
    scope.launch { if (Api.setAvailability(value, "")) status.value = value }
}

/** The dashboard: operator card, today's status, profile completion, counts and nearby jobs. */
@Composable
fun HomeScreen(name: String, onOpenJob: (JobDto) -> Unit) {
    // Stays null until the load ends. loading is kept separate so "still fetching" can be told
    // apart from "fetch returned nothing".
    var dash by remember { mutableStateOf<DashboardDto?>(null) }
    var loading by remember { mutableStateOf(true) }
    // This is a MutableState object, not a delegated var, because it is handed to TodayCardContent
    // and saveAvailability, which read and write it. Until the dashboard fills it, "unset" falls
    // to "Status not set" in statusStyle.
    val status = remember { mutableStateOf("unset") }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Keyed on Unit, so the dashboard is fetched once when the screen enters composition, not on
    // every recomposition. loading turns false whether or not data came back.
    LaunchedEffect(Unit) {
        dash = Api.dashboard()
        // Seeds the Today buttons from the server. With no card, the status stays "unset".
        dash?.card?.let { status.value = it.todayStatus }
        loading = false
    }
    // Copied into a local val so the null check below can smart-cast; a delegated var cannot be
    // smart-cast.
    val d = dash
    // Returning early from a composable leaves only the spinner or the message on screen for this
    // pass.
    if (loading) { CenteredSpinner(); return }
    if (d == null) { EmptyState("Couldn't load your dashboard. Check your connection and try again."); return }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A name from sign-in wins. A stored session starts with a blank name, so the card's
        // display name is used next, then "there". For example, a blank name and no card gives
        // "Hi, there".
        Text("Hi, ${name.ifBlank { d.card?.displayName ?: "there" }}", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
        d.card?.let { card ->
            Column(
                Modifier.fillMaxWidth()
                    .border(1.dp, SvBorder, RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(card.displayName, color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // Holds zero, one or two check labels. They are spread after town and trade, and
                // listOfNotNull drops any null. For example, a town of "Leeds", a null trade label
                // and verified only gives "Leeds · ✓ Verified".
                val marks = listOfNotNull(if (card.verified) "✓ Verified" else null, if (card.rightToWorkVerified) "✓ Right to work" else null)
                Text(listOfNotNull(card.town, tradeLabel(card.trade), *marks.toTypedArray()).joinToString(" · "), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    with(OperatorCardStatusContent(card)) { Content() }
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    with(OperatorCardSchemesContent(card)) { Content() }
                }
                // trim removes the trailing space left when detail is blank. For example, "• Card
                // " becomes "• Card".
                card.certs.forEach { Text("${if (it.verified) "✓" else "•"} ${it.name} ${it.detail}".trim(), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp) }
                card.facts.forEach { Text("${if (it.on) "✓" else "✗"} ${it.label}", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp) }
                // The phone pill appears only when the dashboard carries a phone.
                d.phone?.let { Surface(color = MaterialTheme.colorScheme.primary, shape = RoundedCornerShape(8.dp)) { PhoneLabel(it) } }
            }
        }
        // The Today card gets this screen's scope and status, so its taps save through the same
        // state seeded above.
        Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, SvBorder)) {
            Column(Modifier.fillMaxWidth().padding(16.dp)) { TodayCardContent(scope, status, context) }
        }
        // The line appears only when completion is sent, and the "Next" part only when
        // nextRequired is set. For example, 80 with no next step gives "Profile 80% complete".
        d.completion?.let { c ->
            Text("Profile ${c.percent}% complete" + (c.nextRequired?.let { " · Next: $it" } ?: ""), fontSize = 14.sp, color = MaterialTheme.colorScheme.onBackground)
        }
        // weight(1f) on each of the four tiles splits the row into equal quarters.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Count("Active applications", d.activeApps, Modifier.weight(1f))
            Count("Certs", d.certCount, Modifier.weight(1f))
            Count("Pending certs", d.pendingCerts, Modifier.weight(1f))
            Count("Open jobs nearby", d.openJobsNearby, Modifier.weight(1f))
        }
        if (d.nearbyJobs.isNotEmpty()) Text("Nearby jobs", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
        // Each tap runs openNearbyJob inside a coroutine from this screen's scope. That scope is
        // cancelled when the screen leaves composition.
        d.nearbyJobs.forEach { j -> NearbyJobRow(j) { scope.launch { openNearbyJob(j, onOpenJob) } } }
    }
}

/**
 * One count tile. The caller's modifier carries the weight that sizes it.
 */
@Composable
private fun Count(label: String, value: Int, modifier: Modifier) {
    Surface(modifier, shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, SvBorder)) {
        Column(Modifier.padding(8.dp)) {
            Text("$value", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
            Text(label, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * A tappable nearby job. The rate goes through rateLabel by wrapping the id, title and day rate in
 * a JobDto.
 */
@Composable
private fun NearbyJobRow(j: NearbyJobDto, onClick: () -> Unit) {
    Surface(Modifier.fillMaxWidth().clickable(onClick = onClick), shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, SvBorder)) {
        Column(Modifier.padding(12.dp)) {
            Text(j.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
            val rate = rateLabel(JobDto(id = j.id, title = j.title, dayRatePennies = j.dayRatePennies))
            // "%.1f" rounds to one decimal, so 3.46 becomes "3.5 mi". A missing distance is left
            // out of the line below.
            val miles = j.distanceMiles?.let { "%.1f mi".format(it) }
            Text(listOfNotNull(tradeLabel(j.trade), j.postcode, rate, miles).joinToString(" · "), fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** One of the Today buttons, filled with [color] while selected. */
@Composable
internal fun TodayButton(label: String, selected: Boolean, color: Color, modifier: Modifier, onClick: () -> Unit) {
    // When selected, the button is filled with color, has a border of the same colour and white
    // text. When unselected, it is transparent with the strong border and the normal text colour.
    Surface(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        color = if (selected) color else Color.Transparent,
        border = BorderStroke(1.dp, if (selected) color else SvBorderStrong),
    ) {
        Text(
            label,
            modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
            color = if (selected) Color.White else MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

/** A scheme's short name as a small pill on the operator card. */
@Composable
internal fun SchemeBadge(scheme: String) {
    // The background is the sky colour at 18% alpha and the text is full sky. SchemeChip supplies
    // the label.
    val chip = SchemeChip(scheme, SvSky.copy(alpha = 0.18f), SvSky)
    // A 999dp corner radius is larger than any chip's height, so both ends come out fully round.
    Surface(shape = RoundedCornerShape(999.dp), color = chip.bg) {
        Text(chip.label, Modifier.padding(horizontal = 8.dp, vertical = 2.dp), color = chip.fg, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}
