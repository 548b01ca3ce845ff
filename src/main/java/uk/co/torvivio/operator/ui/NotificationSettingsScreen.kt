/*
 * Shows the user's notification preferences, grouped by category, and lets them turn email, SMS
 * and push delivery on or off for each template. Preferences are fetched once when the screen
 * enters composition, and a spinner shows until they arrive. Each category then gets a header
 * followed by one row per template. Tapping a chip flips that channel in local state at once, then
 * sends a partial update from a coroutine, so the UI never waits on the server. Templates that
 * cannot be opted out of show a fixed label instead of chips.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.launch

import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.NotifPrefDto
import uk.co.torvivio.operator.ui.theme.SvBorderStrong

@Composable
fun NotificationSettingsScreen(onBack: () -> Unit) {
    // prefs is the only list the rows render from; toggle replaces entries in it, which triggers
    // recomposition of the affected row.
    var prefs by remember { mutableStateOf<List<NotifPrefDto>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit so the fetch runs once per entry into composition rather than on every
    // recomposition; loading clears only after prefs is assigned.
    LaunchedEffect(Unit) {
        prefs = Api.notificationPrefs()
        loading = false
    }

    // Flips one channel locally, then sends only that channel to the server
    fun toggle(p: NotifPrefDto, channel: String) {
        // Any channel other than "email" or "sms" flips push; the chips below only ever pass
        // "email", "sms" or "push".
        val updated = when (channel) {
            "email" -> p.copy(emailEnabled = !p.emailEnabled)
            "sms"   -> p.copy(smsEnabled = !p.smsEnabled)
            else    -> p.copy(pushEnabled = !p.pushEnabled)
        }
        // Entries are matched by templateKey, so toggling SMS on one template swaps in its updated
        // copy and leaves every other entry as it was.
        prefs = prefs.map { if (it.templateKey == p.templateKey) updated else it }
        scope.launch {
            // Only the toggled channel carries a value and the other two go as null; e.g. turning
            // push on sends (key, null, null, true).
            Api.setNotificationPref(
                p.templateKey,
                emailEnabled = if (channel == "email") updated.emailEnabled else null,
                smsEnabled   = if (channel == "sms") updated.smsEnabled else null,
                pushEnabled  = if (channel == "push") updated.pushEnabled else null,
            )
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Notifications", style = MaterialTheme.typography.titleMedium) },
                navigationIcon = { IconButton(onBack) { Icon(Icons.Default.ArrowBack, "Back") } },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                    titleContentColor = MaterialTheme.colorScheme.onBackground,
                ),
            )
        },
    ) { pad ->
        if (loading) { Box(Modifier.fillMaxSize().padding(pad)) { CenteredSpinner() }; return@Scaffold }
        // groupBy keeps categories in first-seen order and items in fetched order, so section
        // order follows the list returned by the server.
        val grouped = prefs.groupBy { it.category }
        LazyColumn(Modifier.fillMaxSize().padding(pad)) {
            grouped.forEach { (cat, items) ->
                item {
                    Text(
                        pretty(cat).uppercase(),
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                    )
                }
                // templateKey doubles as the lazy item key, so it must be unique across the whole
                // list; LazyColumn rejects duplicate keys.
                items(items, key = { it.templateKey }) { p ->
                    Column(Modifier.fillMaxWidth().padding(16.dp)) {
                        Text(pretty(p.templateKey), color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(6.dp))
                        // Templates that are not opt-outable get no chips, so toggle is never
                        // reached for them.
                        if (!p.optOutable) {
                            Text("Always on", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                        } else {
                            // Email / SMS / Push chips
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // A chip is drawn only for channels listed in p.channels, so a row
                                // may show one, two or all three.
                                if ("email" in p.channels) ChannelChip("Email", p.emailEnabled) { toggle(p, "email") }
                                if ("sms" in p.channels)   ChannelChip("SMS", p.smsEnabled) { toggle(p, "sms") }
                                if ("push" in p.channels)  ChannelChip("Push", p.pushEnabled) { toggle(p, "push") }
                            }
                        }
                    }
                    HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)
                }
            }
        }
    }
}

@Composable
private fun ChannelChip(label: String, on: Boolean, onClick: () -> Unit) {
    // A 999.dp radius exceeds the chip height, giving fully rounded ends; enabled chips use the
    // primary colour with no visible border.
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color = if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant,
        border = BorderStroke(1.dp, if (on) Color.Transparent else SvBorderStrong),
    ) {
        Text(
            label + if (on) "  ✓" else "",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = if (on) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Dots and underscores become spaces and the first character is capitalised, e.g.
 * "booking.new_request" gives "Booking new request".
 */
private fun pretty(key: String): String =
    key.replace('.', ' ').replace('_', ' ').trim().replaceFirstChar { it.uppercase() }
