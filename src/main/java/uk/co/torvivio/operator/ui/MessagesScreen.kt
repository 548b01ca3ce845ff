/*
 * Builds the messages hub in Compose: a header, a three-way tab bar and a content area that
 * switches between the inbox, the community board and notifications. MessagesScreen holds the
 * selected tab and the open thread. Picking a thread in the inbox replaces the whole hub with the
 * thread view until that view's close callback clears it. The inbox and the board each load their
 * data from Api when they enter composition and keep the list and a loading flag in remembered
 * state. The board can also post new entries and then reloads. Portal links go through openUrl,
 * which hands them to any activity that handles a view intent.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.BoardPostDto
import uk.co.torvivio.operator.data.ThreadDto
import uk.co.torvivio.operator.ui.theme.SvBorder

/**
 * Target of the support button in the inbox, passed to openUrl.
 */
private const val SUPPORT_URL = "https://operator.portal.example/dashboard/messages?help=1"

/** Messages hub: Inbox (with Support) / Community board / Notifications. */
@Composable
fun MessagesScreen(active: Boolean = false) {
    // Both states are remembered before the early return below, so the chosen tab is kept while a
    // thread is open and is still selected when the user backs out.
    val tab = remember { mutableStateOf(MsgTab.Inbox) }
    val openThread = remember { mutableStateOf<ThreadDto?>(null) }
    val thread = openThread.value
    // An open thread takes over the whole screen, and its close callback sets openThread back to
    // null to return to the hub. The hub's children leave composition meanwhile, so the inbox
    // loads its threads again on return.
    if (thread != null) {
        MessageThreadScreen(thread.id, thread.counterpartyName) { openThread.value = null }
        return
    }

    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Text("Messages", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 2.dp))
        Text("Private threads with employers you're contracted with, plus the Crewline community board.",
            fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 10.dp))

        // Segmented tab bar with an underline on the selected tab.
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp), verticalAlignment = Alignment.Top) {
            // One equal-width TabItem per MsgTab entry, in declaration order; tapping sets the
            // tab, and equality with tab.value decides which one is highlighted.
            for (entry in MsgTab.values()) {
                TabItem(entry.label, tab.value == entry, Modifier.weight(1f)) { tab.value = entry }
            }
        }
        HorizontalDivider(color = SvBorder)

        // Weight 1 gives the tab content all the height left under the header and divider.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Only the selected branch is composed, so switching tabs drops the other views'
            // remembered state and each one loads again when shown.
            when (tab.value) {
                MsgTab.Inbox -> InboxView(active = active, onOpen = { openThread.value = it })
                MsgTab.Board -> BoardView()
                MsgTab.Notifications -> NotificationsScreen()
            }
        }
    }
}

@Composable
private fun TabItem(
    label: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit,
) {
    Column(modifier.clickable(onClick = onClick).padding(horizontal = 6.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            color = if (selected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp))
        // The underline is drawn under every tab and is transparent when the tab is not selected,
        // so all tabs keep the same height and the label does not shift on selection.
        Box(Modifier.fillMaxWidth().height(2.dp)
            .background(if (selected) MaterialTheme.colorScheme.primary else Color.Transparent))
    }
}

// ----- Inbox: 1-to-1 threads + Support -----

@Composable
private fun InboxView(active: Boolean, onOpen: (ThreadDto) -> Unit) {
    val threads = remember { mutableStateOf<List<ThreadDto>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val context = LocalContext.current

    // Keyed on Unit, the load runs once each time InboxView enters composition, not on every
    // recomposition; loading stays true until Api.threads returns.
    LaunchedEffect(Unit) {
        threads.value = Api.threads()
        loading.value = false
    }

    // The whole inbox sits in a single lazy item, so every thread row is composed at once rather
    // than as it scrolls into view.
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // Hand off to the full messaging page on the portal.
                Text("Open full messages", fontSize = 15.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.fillMaxWidth()
                        .clickable { context.openUrl("https://operator.portal.example/dashboard/messages") })
                Text("Opens the full messaging page — keeps you logged in.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
                HorizontalDivider(color = SvBorder)

                Text("1-to-1 with employers", fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onBackground)
                // Order matters: the spinner shows while loading, so the empty message appears
                // only after a load that returned no threads.
                when {
                    loading.value -> Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                    threads.value.isEmpty() -> EmptyState("No conversations yet.")
                    else -> threads.value.forEach { t -> ThreadRow(t) { onOpen(t) } }
                }

                HorizontalDivider(color = SvBorder)

                Text("Support", fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
                Text("Chat with Crewline support — we reply in the same thread.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
                InboxButton("Chat with support", true) {
                    context.openUrl(SUPPORT_URL)
                }
            }
        }
    }
}

@Composable
internal fun InboxButton(label: String, filled: Boolean, onClick: () -> Unit) {
    // Filled buttons use primary colours and no border, while outlined ones are transparent with a
    // 1 dp outline so the tap area stays visible.
    val bg = if (filled) MaterialTheme.colorScheme.primary else Color.Transparent
    val fg = if (filled) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
    val base = Modifier.fillMaxWidth().clickable(onClick = onClick)
    Surface(modifier = base, shape = RoundedCornerShape(8.dp), color = bg,
        border = if (filled) null else BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
        Box(Modifier.fillMaxWidth().padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
            Text(label, color = fg, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Fires a view intent for the link. Any Throwable, such as no activity being able to handle it, is
 * caught and ignored, so the tap then does nothing.
 */
internal fun Context.openUrl(url: String) {
    try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (_: Throwable) {}
}

// ----- Community board -----

@Composable
private fun BoardView() {
    val posts = remember { mutableStateOf<List<BoardPostDto>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val draft = remember { mutableStateOf("") }
    val posting = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Used by the first load and by the refresh after a post. It clears loading once the first
    // list arrives and never sets it back, so later refreshes swap the list without showing the
    // spinner.
    suspend fun reload() {
        posts.value = Api.board()
        loading.value = false
    }

    LaunchedEffect(Unit) { reload() }

    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(value = draft.value, onValueChange = { draft.value = it },
                modifier = Modifier.weight(1f), placeholder = { Text("Ask a question or share a tip") },
                maxLines = 3)
            // The enabled rule and the guard inside onClick agree: blank drafts and taps during a
            // post in progress are refused. For example, a draft of "  tip  " is posted as "tip",
            // while "   " leaves the button disabled.
            TextButton(
                enabled = draft.value.isNotBlank() && !posting.value,
                onClick = {
                    val text = draft.value.trim()
                    if (text.isEmpty() || posting.value) return@TextButton
                    posting.value = true
                    scope.launch {
                        // The draft is cleared only when postToBoard returns true, so a failed or
                        // thrown post keeps the text for another try; posting is reset and the
                        // board reloaded in every case.
                        try {
                            if (Api.postToBoard(text)) draft.value = ""
                        } catch (_: Throwable) {}
                        posting.value = false
                        reload()
                    }
                },
            ) { Text("Post") }
        }
        HorizontalDivider(color = SvBorder)

        BoardList(posts.value, loading.value)
    }
}

@Composable
private fun BoardList(list: List<BoardPostDto>, loading: Boolean) {
    // Loading takes precedence over an empty list, so the quiet-board message shows only after a
    // finished load with no posts. Rows are keyed by id, so ids must be unique within the list,
    // and each row keeps its state across reloads.
    when {
        loading -> CenteredSpinner()
        list.isEmpty() -> EmptyState("The community board is quiet right now. Be the first to post.")
        else -> LazyColumn(Modifier.fillMaxSize()) { items(list, key = { it.id }) { BoardPostRow(it) } }
    }
}

@Composable
internal fun KindBadge(kind: String?) {
    // Only the three known kinds map to a label; null or any other value yields null and no badge
    // is drawn.
    val label = when (kind) {
        "employer" -> "Employer"
        "operator" -> "Operator"
        "agency" -> "Agency"
        else -> null
    }
    if (label == null) return
    // A 999 dp corner radius is larger than half the badge height, so the ends are fully rounded
    // into a pill.
    Surface(shape = RoundedCornerShape(999.dp),
        color = MaterialTheme.colorScheme.surfaceVariant) {
        Text(label, fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 1.dp))
    }
}
