package uk.co.torvivio.operator.ui

import androidx.compose.runtime.Composable
import uk.co.torvivio.operator.data.MessageDto

/**
 * Renders one message of the thread list as a [MessageBubble].
 */
@Composable
fun MessageThreadItem(dto: MessageDto) = MessageBubble(dto)
