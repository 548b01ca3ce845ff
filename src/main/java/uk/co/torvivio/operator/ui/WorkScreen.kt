/*
 * Loads the operator's applications and work record from Api and shows them in one of six tabs,
 * chosen from a wrapping row of chips. All state lives in WorkScreen: the two loaded values, the
 * selected tab, a loading flag and a counter whose change restarts the loading effect. Contract
 * actions and rating submissions travel up through callbacks, and WorkScreen runs the Api call in
 * its own coroutine scope. It then bumps the counter so both lists are fetched again. Each list
 * shows an empty-state message when given nothing, otherwise a LazyColumn; RowCard and StatusPill
 * give rows a shared card layout with a coloured status pill.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.ApplicationDto
import uk.co.torvivio.operator.data.ContractDto
import uk.co.torvivio.operator.data.PendingRatingDto
import uk.co.torvivio.operator.data.RatingDto
import uk.co.torvivio.operator.data.ScanDto
import uk.co.torvivio.operator.data.TimesheetDto
import uk.co.torvivio.operator.data.WorkDto
import uk.co.torvivio.operator.ui.theme.SvBorder
import uk.co.torvivio.operator.ui.theme.SvSuccessBg
import uk.co.torvivio.operator.ui.theme.SvSuccessInk
import uk.co.torvivio.operator.ui.theme.SvWarnBg
import uk.co.torvivio.operator.ui.theme.SvWarnInk

/**
 * The operator's work in tabs: applications, contracts, timesheets, ratings,
 * site sign-ins and the employers they've worked with.
 */
@Composable
fun WorkScreen() {
    // Replaced as a whole on every reload; the tabs only ever read the latest fetched list.
    var apps by remember { mutableStateOf(emptyList<ApplicationDto>()) }
    var work by remember { mutableStateOf<WorkDto?>(null) }
    // Starts true and is only ever set to false, so the spinner shows just before the first load;
    // later reloads keep the old content on screen until the new values arrive.
    var loading by remember { mutableStateOf(true) }
    var tab by remember { mutableStateOf(WorkTab.Applications) }
    // Bumped only to restart the LaunchedEffect below, which reloads both lists; its value is
    // never read.
    var actionCount by remember { mutableStateOf(0) }
    // Tied to this composable's lifetime, so Api calls launched from the tab callbacks are
    // cancelled if WorkScreen leaves composition.
    val scope = rememberCoroutineScope()

    // Runs on first composition and again each time actionCount changes; a change during a load
    // cancels that load and starts over. The two calls run one after the other, so loading clears
    // only after both have returned.
    LaunchedEffect(actionCount) {
        apps = Api.applications()
        work = Api.work()
        loading = false
    }

    Column(modifier = Modifier.fillMaxSize()) {
        Spacer(Modifier.height(12.dp))
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Chip order follows the declaration order of WorkTab; a click only changes tab, which
            // re-runs the when below without fetching.
            WorkTab.entries.forEach { t ->
                WorkTabItem(t.label, tab == t) { tab = t }
            }
        }
        Spacer(Modifier.height(12.dp))
        HorizontalDivider(color = SvBorder)

        if (loading) {
            CenteredSpinner()
        } else {
            // The weight gives the tab content the height left under the chips and divider, so
            // each LazyColumn gets a bounded height to scroll in.
            Box(modifier = Modifier.weight(1f)) {
                when (tab) {
                    WorkTab.Applications -> ApplicationsList(apps)
                    // A null work record falls back to an empty list, which shows the empty state.
                    // The counter is bumped only after contractAction returns, so the reload sees
                    // the action's effect; if the call throws, the increment is skipped.
                    WorkTab.Contracts -> ContractsList(work?.contracts ?: emptyList()) { id, action ->
                        scope.launch {
                            Api.contractAction(id, action)
                            actionCount++
                        }
                    }
                    // A missing record gives 0 pennies, which hides the earnings header.
                    WorkTab.Timesheets -> TimesheetsList(work?.timesheets ?: emptyList(), work?.earningsPaidPennies ?: 0)
                    // The Boolean from rateEmployer goes straight to the card's done callback:
                    // false lets the card submit again, true keeps it disabled. Both lists reload
                    // either way.
                    WorkTab.Ratings -> RatingsView(work) { contractId, overall, comment, axisKeys, done ->
                        scope.launch {
                            done(Api.rateEmployer(contractId, overall, comment, axisKeys))
                            actionCount++
                        }
                    }
                    WorkTab.Scans -> ScansList(work?.scans ?: emptyList())
                    WorkTab.WorkedWith -> WorkedWithList(work?.workedWith ?: emptyList())
                }
            }
        }
    }
}

@Composable
private fun WorkTabItem(label: String, active: Boolean, onClick: () -> Unit) {
    // The active chip gets a surface fill and primary border; inactive ones stay transparent with
    // the standard border.
    val bg = if (active) MaterialTheme.colorScheme.surface else Color.Transparent
    val border = if (active) MaterialTheme.colorScheme.primary else SvBorder
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        color = bg,
        border = BorderStroke(1.dp, border),
    ) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            color = if (active) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp,
            fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
        )
    }
}

@Composable
private fun ApplicationsList(list: List<ApplicationDto>) {
    // Returns early, so no LazyColumn is built for an empty list.
    if (list.isEmpty()) { EmptyState("No applications yet. Browse open jobs to find your next role."); return }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying by id keeps each row's composition tied to its application when a reload reorders
        // the list.
        items(list.size, key = { list[it].id }) { i -> ApplicationRow(list[i]) }
    }
}

@Composable
private fun ContractsList(list: List<ContractDto>, onContractAction: (String, String) -> Unit) {
    if (list.isEmpty()) { EmptyState("No contracts yet. When an employer offers you work, it'll show here."); return }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(list.size, key = { list[it].id }) { i -> ContractRow(list[i], onContractAction) }
    }
}

@Composable
private fun RatingsView(dto: WorkDto?, onRate: (String, Int, String, List<String>, (Boolean) -> Unit) -> Unit) {
    val ratings = dto?.ratings ?: emptyList()
    val pending = dto?.pendingRatings ?: emptyList()
    val summary = dto?.ratingSummary
    // Defaults to 0 when there is no summary, which counts as having no ratings.
    val count = summary?.ratingCount ?: 0

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Needs both a positive count and a score; a count of 3 with a null score shows no card.
        if (count > 0 && summary?.overallScore != null) {
            item { RatingsSummaryCard(summary, count) }
        }
        if (pending.isNotEmpty()) {
            item { SectionHeader("Rate your recent employers") }
            // Keyed by contractId so each RateCard's remembered stars, text and submitted flag
            // stay with its contract as entries are added or removed.
            items(pending.size, key = { pending[it].contractId }) { i -> RateCard(pending[i], onRate) }
        }
        if (ratings.isNotEmpty()) {
            item { SectionHeader("Your reviews") }
            items(ratings.size, key = { ratings[it].id }) { i -> RatingRow(ratings[i]) }
        }
        // Shown only when all three sources are empty, so any one of them suppresses the message.
        if (pending.isEmpty() && ratings.isEmpty() && count == 0) {
            item { EmptyState("Reviews from employers will appear here once you've worked with them.") }
        }
    }
}

@Composable
internal fun RateCard(dto: PendingRatingDto, onRate: (String, Int, String, List<String>, (Boolean) -> Unit) -> Unit) {
    // 0 means no star chosen; Submit stays disabled until a star from 1 to 5 is tapped.
    var stars by remember { mutableStateOf(0) }
    var text by remember { mutableStateOf("") }
    // Set back to false when the call fails, so the rating can be sent again. After a success the
    // card stays disabled while it remains in composition.
    var submitted by remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(
            dto.jobTitle,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Text(
            dto.employerName,
            fontSize = 13.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(8.dp))
        // Tapping star 3 sets stars to 3 and draws three filled and two hollow stars; tapping the
        // same star again leaves the value unchanged.
        Row {
            (1..5).forEach { i ->
                Text(
                    text = if (i <= stars) "★" else "☆",
                    fontSize = 30.sp,
                    color = MaterialTheme.colorScheme.secondary,
                    modifier = Modifier
                        .clickable { stars = i }
                        .padding(end = 4.dp),
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Your review") },
            maxLines = 3,
        )
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = {
                if (stars > 0 && !submitted) {
                    submitted = true
                    // The callback's result is written back, so only a failed call re-enables the
                    // button.
                    onRate(dto.contractId, stars, text, dto.axisKeys) { submitted = it }
                }
            },
            enabled = stars > 0 && !submitted,
        ) {
            Text(if (submitted) "Submitting…" else "Submit rating")
        }
    }
}

@Composable
internal fun RatingRow(dto: RatingDto) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Always five symbols for 0 to 5: overall 4 gives four filled and one hollow.
            // Out-of-range values are clamped, so 7 gives five filled and no hollow, and -1 gives
            // five hollow.
            Text(
                text = "★".repeat(dto.overall.coerceIn(0, 5)) + "☆".repeat((5 - dto.overall).coerceIn(0, 5)),
                color = MaterialTheme.colorScheme.secondary,
                fontSize = 14.sp,
            )
            Text(
                dto.employerName,
                modifier = Modifier.weight(1f),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                relativeTime(dto.createdAt),
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // A null or blank comment skips both the spacer and the text.
        dto.comment?.takeIf { it.isNotBlank() }?.let {
            Spacer(Modifier.height(4.dp))
            Text(it, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
private fun TimesheetsList(list: List<TimesheetDto>, earningsPaidPennies: Int) {
    if (list.isEmpty()) { EmptyState("No timesheets yet. They'll show here once you're on a job."); return }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The header sits above the rows and only appears for a positive paid total, counted in
        // pennies.
        if (earningsPaidPennies > 0) {
            item { EarningsHeader(earningsPaidPennies) }
        }
        items(list.size, key = { list[it].id }) { i -> TimesheetRow(list[i]) }
    }
}

@Composable
private fun ScansList(list: List<ScanDto>) {
    if (list.isEmpty()) { EmptyState("No site sign-ins yet. Your arrival scans will show here."); return }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(list.size, key = { list[it].id }) { i -> ScanRow(list[i]) }
    }
}

@Composable
private fun WorkedWithList(list: List<String>) {
    if (list.isEmpty()) { EmptyState("The employers you've worked with will show here."); return }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // With no key, rows are tracked by position, so a name moving in the list reuses another
        // slot's composition.
        items(list.size) { i -> WorkedWithRow(list[i]) }
    }
}

// Shared row card
@Composable
internal fun RowCard(
    title: String,
    subtitle: String,
    detail: String,
    status: String,
    statusLabel: String,
    warning: String?,
) {
    // Subtitle and detail are hidden when blank. The warning shows whenever it is non-null, so an
    // empty string still adds its spacer.
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                title,
                modifier = Modifier.weight(1f),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            StatusPill(status, statusLabel)
        }
        if (subtitle.isNotBlank()) {
            Spacer(Modifier.height(3.dp))
            Text(subtitle, fontSize = 13.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (detail.isNotBlank()) {
            Spacer(Modifier.height(3.dp))
            Text(detail, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (warning != null) {
            Spacer(Modifier.height(4.dp))
            Text(warning, fontSize = 12.sp, color = SvWarnInk, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
internal fun StatusPill(status: String, label: String) {
    // Matches exact lowercase strings. "Accepted" with a capital, or any status not listed, falls
    // to the warning colours.
    val (fg, bg) = when (status) {
        "accepted", "offered", "agreed", "completed" -> SvSuccessInk to SvSuccessBg
        "rejected", "cancelled", "declined", "withdrawn" ->
            MaterialTheme.colorScheme.onSurfaceVariant to MaterialTheme.colorScheme.surfaceVariant
        else -> SvWarnInk to SvWarnBg
    }
    // A 999.dp radius is clamped to half the pill's height, which gives fully rounded ends.
    Surface(shape = RoundedCornerShape(999.dp), color = bg) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 9.dp, vertical = 2.dp),
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
            color = fg,
        )
    }
}
