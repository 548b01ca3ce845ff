/*
 * Lets an operator view and edit which weekdays they are available, then write the choice back
 * through Api. On first composition a LaunchedEffect fetches the operator's slots, fills a
 * snapshot map from day index to Boolean and clears the loading flag; until then only a spinner is
 * shown. Each switch reads and writes that same map, so toggles redraw at once but stay local
 * until Save. Save turns the ticked days into slots with fixed hours and sends them in one call,
 * and onDone runs only when that call reports success.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.AvailabilitySlotDto
import uk.co.torvivio.operator.ui.theme.SvBorder

/** Working hours saved for each ticked day, 07:00–17:00 in minutes from midnight. */
internal const val DAY_START = 7 * 60
/**
 * With DAY_START this gives 420 and 1020 minutes for every saved slot.
 */
internal const val DAY_END = 17 * 60

/**
 * A day's position in this list is its index in the map and in the saved slots, so reordering it
 * would change which day is stored.
 */
private val DAYS = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

/**
 * Tick which days of the week the operator is usually available for work.
 * Saved as one availability slot per ticked day, keyed by day index (Monday = 0 … Sunday = 6).
 */
@Composable
fun AvailabilityScreen(operatorId: String, onDone: () -> Unit, onBack: () -> Unit) {
    // Starts empty, and a missing key reads as unticked because the switches test for == true.
    val available = remember { mutableStateMapOf<Int, Boolean>() }
    var loading by remember { mutableStateOf(true) }
    // Blocks a second save while one is running and swaps the button label for a spinner.
    var saving by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        val list = Api.availability(operatorId)
        // A day is ticked if any slot has that dayOfWeek, so several slots on one day collapse to
        // a single tick and their stored hours are dropped. Slots for days 0, 0 and 4 tick Monday
        // and Friday only, and values outside 0..6 are ignored.
        for (d in 0..6) available[d] = list.any { it.dayOfWeek == d }
        loading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Availability") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, "Back") } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background, titleContentColor = MaterialTheme.colorScheme.onBackground),
            )
        },
    ) { pad ->
        if (loading) { Box(Modifier.fillMaxSize().padding(pad), Alignment.TopStart) { CenteredSpinner() }; return@Scaffold }

        Column(Modifier.fillMaxSize().padding(pad), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Tick the days you're usually available for work. Employers use this to find you.", Modifier.padding(16.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)

            DAYS.forEachIndexed { day, label ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp)
                    Switch(checked = available[day] == true, onCheckedChange = { available[day] = it })
                }
                HorizontalDivider(color = SvBorder)
            }

            Spacer(Modifier.height(20.dp))
            Button(
                onClick = {
                    if (saving) return@Button; saving = true
                    scope.launch {
                        // With Monday and Wednesday ticked this builds (0, 420, 1020) and (2, 420,
                        // 1020). With nothing ticked the empty list is still sent.
                        val slots = (0..6).filter { available[it] == true }.map { AvailabilitySlotDto(it, DAY_START, DAY_END) }
                        val ok = Api.setAvailabilityWeekly(operatorId, slots)
                        // Reset before the result is checked, so after a failed call the button is
                        // enabled again for a retry and the screen stays open.
                        saving = false
                        if (ok) onDone()
                    }
                },
                enabled = !saving,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            ) {
                // Shown while saving, in place of the label, at the label's height.
                if (saving) CircularProgressIndicator(Modifier.height(20.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                else Text("Save availability")
            }
        }
    }
}
