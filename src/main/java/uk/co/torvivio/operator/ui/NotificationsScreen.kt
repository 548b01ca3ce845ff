/*
 * Lists the operator's notifications from Api.notifications and lets them be marked read. A local
 * suspend function, reload, fetches the list again and clears the loading flag. It runs once on
 * first composition and again after each mark-read call, so read state always comes from the
 * server and rows are never edited locally. A null readAt marks a notification as unread, which
 * drives both the dot and the bold title.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.NotificationDto
import uk.co.torvivio.operator.ui.theme.SvBorder

/** The operator's notifications; tapping one marks it read, and all can be marked read at once. */
@Composable
fun NotificationsScreen() {
    var list by remember { mutableStateOf<List<NotificationDto>>(emptyList()) }
    // Only reload sets this, and only to false. Later reloads therefore keep the list visible
    // instead of going back to the spinner.
    var loading by remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    // Declared inside the composable so it can write the list and loading state directly. It is
    // called from the effect and from coroutines in scope.
    suspend fun reload() {
        list = Api.notifications()
        loading = false
    }
    // The Unit key means the load runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { reload() }
    when {
        loading -> CenteredSpinner()
        list.isEmpty() -> EmptyState("No notifications yet.")
        else -> Column(Modifier.fillMaxSize()) {
            // Api.markAllRead is awaited before reload, so the fetch that follows sees every item
            // as read.
            TextButton(onClick = { scope.launch { Api.markAllRead(); reload() } }, Modifier.align(Alignment.End)) { Text("Mark all read") }
            LazyColumn(Modifier.fillMaxSize()) {
                items(list, key = { it.id }) { n ->
                    val unread = n.readAt == null
                    Row(
                        Modifier.fillMaxWidth().clickable { scope.launch { Api.markRead(n.id); reload() } }.padding(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // A read item keeps the same 8 dp circle in transparent, so titles stay
                        // lined up whether or not the dot shows.
                        Box(Modifier.padding(top = 6.dp).size(8.dp).background(if (unread) MaterialTheme.colorScheme.primary else Color.Transparent, CircleShape))
                        Column(Modifier.weight(1f)) {
                            Text(n.title, fontWeight = if (unread) FontWeight.Bold else FontWeight.Normal, color = MaterialTheme.colorScheme.onSurface)
                            // The body is optional; when it is null, no second line is drawn.
                            n.body?.let { Text(it, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                        }
                        // The timestamp sits at the row's end, because the text column takes the
                        // remaining width with weight(1f).
                        Text(relativeTime(n.createdAt), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    HorizontalDivider(color = SvBorder)
                }
            }
        }
    }
}
