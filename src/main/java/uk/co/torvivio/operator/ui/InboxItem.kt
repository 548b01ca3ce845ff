/*
 * Renders an inbox card: two action buttons that each pass a fixed link to context.openUrl, then a
 * body chosen from the caller's loading and threads states. Loading wins over the list, an empty
 * list shows a prompt, and otherwise each thread becomes a tappable row that hands that thread to
 * onOpenThread. The composable only reads both MutableState values, so the caller must update them
 * and recomposition follows their changes.
 */
package uk.co.torvivio.operator.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.torvivio.operator.data.ThreadDto
import uk.co.torvivio.operator.ui.theme.SvBorder

@Composable
internal fun InboxItem(context: Context, loading: MutableState<Boolean>, threads: MutableState<List<ThreadDto>>, onOpenThread: (ThreadDto) -> Unit) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, SvBorder)) {
        Column(modifier = Modifier.padding(12.dp)) {
            InboxButton("+ New message", filled = true) { context.openUrl("https://portal.example/dashboard/messages") }
            Spacer(Modifier.height(8.dp))
            InboxButton("Get help", filled = false) { context.openUrl("https://portal.example/dashboard/messages?help=1") }
            Spacer(Modifier.height(4.dp))
            // Branches are tested in order and the first true one is drawn, so while loading is
            // true the spinner hides even a non-empty thread list.
            when {
                loading.value -> Box(modifier = Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
                // Reached only when loading is false, so the prompt never flashes during a fetch.
                threads.value.isEmpty() -> Text(
                    "Select a conversation, or start a new one.",
                    modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
                else -> threads.value.forEachIndexed { i, t ->
                    if (i > 0) HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)
                    // The clickable comes before the padding, so the whole row, including its 12dp
                    // vertical padding, responds to taps.
                    Column(modifier = Modifier.fillMaxWidth().clickable { onOpenThread(t) }.padding(vertical = 12.dp)) {
                        // A null counterpartyName falls back to "Conversation"; unread 2 gives
                        // Bold and unread 0 gives SemiBold, so unread threads stand out.
                        Text(
                            t.counterpartyName ?: "Conversation",
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = if (t.unread > 0) FontWeight.Bold else FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        Spacer(Modifier.height(3.dp))
                        // lastMessageAt is passed unchanged to relativeTime, which produces the
                        // shown string.
                        Text(relativeTime(t.lastMessageAt), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
