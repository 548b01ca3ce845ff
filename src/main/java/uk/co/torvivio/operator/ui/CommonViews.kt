package uk.co.torvivio.operator.ui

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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.torvivio.operator.data.ApplicationDto
import uk.co.torvivio.operator.data.BoardPostDto
import uk.co.torvivio.operator.data.ContractDto
import uk.co.torvivio.operator.data.JobDto
import uk.co.torvivio.operator.data.RatingsSummaryDto
import uk.co.torvivio.operator.data.ScanDto
import uk.co.torvivio.operator.data.ThreadDto
import uk.co.torvivio.operator.ui.theme.SvBorder
import uk.co.torvivio.operator.ui.theme.SvWarnInk

/** A spinner in the middle of the space it is given, while a list loads. */
@Composable
fun CenteredSpinner() {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/** A muted, centred line shown in place of an empty list. */
@Composable
fun EmptyState(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}

/** A small bold heading above a group of list rows. */
@Composable
fun SectionHeader(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * One inbox thread: the counterparty ("Conversation" when unnamed), bold while anything is unread,
 * and the time of the last message.
 */
@Composable
fun ThreadRow(t: ThreadDto, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp)) {
        Text(
            t.counterpartyName ?: "Conversation",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = if (t.unread > 0) FontWeight.Bold else FontWeight.Normal,
            fontSize = 15.sp,
        )
        t.subject?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp) }
        Text(relativeTime(t.lastMessageAt), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
    }
}

/** One board post: author, kind badge and time, then the text. */
@Composable
fun BoardPostRow(post: BoardPostDto) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(post.authorName, fontWeight = FontWeight.SemiBold, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
            KindBadge(post.authorKind)
            Spacer(Modifier.weight(1f))
            Text(relativeTime(post.createdAt), fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        Spacer(Modifier.height(4.dp))
        Text(post.body, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
    }
    HorizontalDivider(color = SvBorder)
}

/** One application: the job, the employer, when it was sent and its status. */
@Composable
fun ApplicationRow(app: ApplicationDto) {
    RowCard(
        title = app.jobTitle,
        subtitle = app.employerName,
        detail = dayLabel(app.createdAt)?.let { "Applied $it" } ?: "",
        status = app.status,
        statusLabel = app.statusLabel,
        warning = if (app.documentsRequested) "The employer has asked for documents." else null,
    )
    HorizontalDivider(color = SvBorder)
}

/** One contract with its status; an offer can be accepted or declined. */
@Composable
fun ContractRow(c: ContractDto, onContractAction: (String, String) -> Unit) {
    val dates = listOfNotNull(dayLabel(c.startDate), dayLabel(c.endDate)).joinToString(" – ")
    val rate = c.dayRatePennies?.let { rateLabel(JobDto(c.id, c.jobTitle, dayRatePennies = it)) }
    RowCard(
        title = c.jobTitle,
        subtitle = c.employerName,
        detail = listOfNotNull(rate, dates.ifBlank { null }).joinToString(" · "),
        status = c.status,
        statusLabel = c.statusLabel,
        warning = null,
    )
    if (c.status == "offered") {
        Row(Modifier.padding(horizontal = 8.dp)) {
            TextButton(onClick = { onContractAction(c.id, "accept") }) { Text("Accept") }
            TextButton(onClick = { onContractAction(c.id, "decline") }) { Text("Decline") }
        }
    }
    HorizontalDivider(color = SvBorder)
}

/** The ratings header: the score and count that [RatingsSummaryItem] draws. */
@Composable
fun LazyItemScope.RatingsSummaryCard(summary: RatingsSummaryDto, count: Int) = RatingsSummaryItem(summary, count)(this)

/** Paid earnings above the timesheets. */
@Composable
fun EarningsHeader(pennies: Int) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text("Paid to date", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text("£${pennies / 100}", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
    }
    HorizontalDivider(color = SvBorder)
}

/** One site sign-in scan: the site, in or out, when, and a flag when it was queried. */
@Composable
fun ScanRow(scan: ScanDto) {
    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(scan.jobTitle, Modifier.weight(1f), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
        Text(if (scan.direction == "out") "Out" else "In", fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(relativeTime(scan.scannedAt), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (scan.flagged) Text("Flagged", fontSize = 12.sp, color = SvWarnInk, fontWeight = FontWeight.SemiBold)
    }
    HorizontalDivider(color = SvBorder)
}

/** One employer the operator has worked with. */
@Composable
fun WorkedWithRow(name: String) {
    Text(name, Modifier.fillMaxWidth().padding(16.dp), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
    HorizontalDivider(color = SvBorder)
}
