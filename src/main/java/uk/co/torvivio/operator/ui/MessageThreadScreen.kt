/*
 * Shows one conversation thread and lets the operator reply to it. MessageThreadScreen keeps the
 * message list, a loading flag, the draft text and a sending flag in remembered Compose state. A
 * LaunchedEffect keyed on threadId fills the list from Api.thread. The send button runs
 * Api.sendMessage in the screen's coroutine scope; on success it clears the draft and fetches the
 * whole thread again. MessageBubble draws a single MessageDto, placing and colouring it by whether
 * senderRole is "operator".
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.MessageDto
import uk.co.torvivio.operator.ui.theme.SvBorder

/** One conversation: its messages as bubbles, and a box to send another. */
@Composable
fun MessageThreadScreen(threadId: String, counterpartyName: String?, onBack: () -> Unit) {
    // The list is replaced whole on every fetch and never appended to, so the order shown is the
    // order Api.thread returns.
    var messages by remember { mutableStateOf<List<MessageDto>>(emptyList()) }
    // Starts true so the spinner shows before the first fetch returns. Only the LaunchedEffect
    // sets it false, and the send path never sets it back to true, so the refetch after a send
    // keeps the current list on screen.
    var loading by remember { mutableStateOf(true) }
    var draft by remember { mutableStateOf("") }
    // Stops double sends: the button is disabled while this is true, and the coroutine clears it
    // whether or not the send succeeded.
    var sending by remember { mutableStateOf(false) }
    // This scope is tied to this composable, so a send still in flight is cancelled if the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Keyed on threadId, so the fetch runs again if the screen is recomposed with another thread,
    // and it is cancelled if the screen leaves first.
    LaunchedEffect(threadId) {
        messages = Api.thread(threadId)
        loading = false
    }
    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BackIconButton(onBack).invoke()
            Text(counterpartyName ?: "Conversation", fontWeight = FontWeight.Bold, fontSize = 17.sp, color = MaterialTheme.colorScheme.onBackground)
        }
        // weight(1f) gives the list all the height left after the header and input rows, which
        // keeps the input pinned to the bottom.
        Box(Modifier.weight(1f)) {
            // Loading is checked first, so the still-empty list during the first fetch shows the
            // spinner and not "No messages yet."
            when {
                loading -> CenteredSpinner()
                messages.isEmpty() -> EmptyState("No messages yet.")
                else -> LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Keying by id keeps each row's state tied to its message when the list is
                    // replaced after a send.
                    items(messages, key = { it.id }) { MessageThreadItem(it) }
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The field grows up to four lines and then scrolls inside itself.
            OutlinedTextField(draft, { draft = it }, Modifier.weight(1f), placeholder = { Text("Write a message") }, maxLines = 4)
            // A blank or whitespace-only draft keeps the button disabled. What is sent is the
            // trimmed draft, so "  hi " goes out as "hi".
            TextButton(
                enabled = draft.isNotBlank() && !sending,
                onClick = {
                    sending = true
                    scope.launch {
                        // The draft is kept when sending fails, so it can be sent again.
                        if (Api.sendMessage(threadId, draft.trim())) {
                            // On success the draft is cleared first. The thread is then fetched
                            // again, so the new message appears from the server's copy and is not
                            // inserted locally.
                            draft = ""
                            messages = Api.thread(threadId)
                        }
                        sending = false
                    }
                },
            ) { Text("Send") }
        }
    }
}

/** A message bubble: the operator's own on the right in the primary colour, the other side's on the left. */
@Composable
fun MessageBubble(dto: MessageDto) {
    // Only the exact string "operator" counts as the operator's own message. Any other role,
    // including a differently cased one, is drawn as the other side.
    val mine = dto.senderRole == "operator"
    Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
        // The 280 dp cap makes long messages wrap, and the outer full-width Box pushes the bubble
        // to one edge.
        Surface(
            Modifier.widthIn(max = 280.dp),
            shape = RoundedCornerShape(12.dp),
            color = if (mine) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
            border = if (mine) null else BorderStroke(1.dp, SvBorder),
        ) {
            Column(Modifier.padding(10.dp)) {
                // Each text colour is paired with its bubble background: onPrimary on primary,
                // onSurface on surface.
                Text(dto.body, color = if (mine) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface)
                Text(
                    relativeTime(dto.createdAt),
                    fontSize = 10.sp,
                    color = if (mine) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
