/*
 * Lists the operator's jobs from Api.meJobs, with a search box and a filter sheet that both
 * produce a new JobFilters. Changing filters restarts the LaunchedEffect keyed on it. That effect
 * saves the filters with the current token in keptFilters and refetches, so returning to the
 * screen in the same session restores them. FilterSheet edits a draft copy and hands it back only
 * on Apply or Clear, so half-made choices never start a fetch. MeJobCard draws one job, and
 * ToggleChip is a thin FilterChip wrapper.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.JobDto
import uk.co.torvivio.operator.data.JobFilters
import uk.co.torvivio.operator.data.MeJobDto
import uk.co.torvivio.operator.data.MeJobsResult
import uk.co.torvivio.operator.data.TokenStore
import uk.co.torvivio.operator.ui.theme.SvBorder
import uk.co.torvivio.operator.ui.theme.SvWarnBg
import uk.co.torvivio.operator.ui.theme.SvWarnInk

/** Radius choices in miles for the filter sheet. */
internal val RADII = listOf("5", "10", "25", "50")

/** Commitment choices: the pattern code sent to the server and its label. */
internal val COMMITMENTS = listOf("ongoing" to "Ongoing", "short_term" to "Short term", "one_off" to "One off")

// The filters last applied in this session (keyed by its token), so the list comes back as it was
// after a job is opened and closed.
private var keptFilters: Pair<String?, JobFilters> = null to JobFilters()

/** The operator's job list with search and filters; a tapped job is fetched and opened. */
@Composable
fun JobsScreen(onOpenJob: (JobDto) -> Unit) {
    // Restores the kept filters only when they were saved under the token now stored. After a
    // different sign-in, or with nothing kept, it starts from an empty JobFilters.
    var filters by remember { mutableStateOf(keptFilters.second.takeIf { keptFilters.first == TokenStore.get() } ?: JobFilters()) }
    // The box starts from the restored query. Typing changes only the box; filters change when
    // Search is pressed.
    var search by remember { mutableStateOf(filters.q.orEmpty()) }
    var result by remember { mutableStateOf<MeJobsResult?>(null) }
    var loading by remember { mutableStateOf(true) }
    var showFilters by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Keyed on filters, so each new JobFilters value cancels any running fetch and starts another.
    // loading is never set back to true, so after the first load the previous list stays visible
    // during a refetch.
    LaunchedEffect(filters) {
        // Saved with the token so a later visit can tell whether these filters belong to the same
        // session.
        keptFilters = TokenStore.get() to filters
        result = Api.meJobs(filters)
        loading = false
    }
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(search, { search = it }, Modifier.weight(1f), placeholder = { Text("Search jobs") }, singleLine = true)
            // The search is trimmed, and a blank entry clears the query to null; for example, "
            // roof " becomes "roof". copy keeps every other filter unchanged.
            Button(onClick = { filters = filters.copy(q = search.trim().ifEmpty { null }) }) { Text("Search") }
        }
        TextButton(onClick = { showFilters = !showFilters }, Modifier.padding(horizontal = 4.dp)) { Text(if (showFilters) "Hide filters" else "Filters") }
        if (showFilters) {
            // While the sheet is open it replaces the list, and return@Column skips the rest of
            // the Column. Applying sets the new filters and closes the sheet.
            FilterSheet(result, filters) { filters = it; showFilters = false }
            return@Column
        }
        // Empty while no result has arrived yet.
        val jobs = result?.jobs.orEmpty()
        // loading is checked first, so the first fetch shows the spinner rather than the empty
        // message.
        when {
            loading -> CenteredSpinner()
            jobs.isEmpty() -> EmptyState("No jobs match right now. Try other filters.")
            else -> LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by job id so they keep their state as the list changes.
                // LazyColumn requires these keys to be unique.
                items(jobs.size, key = { jobs[it].id }) { i -> MeJobItemContent(jobs, scope, onOpenJob)(this, i) }
            }
        }
    }
}

/** Role, distance and commitment chips on a draft of the filters; Apply hands the draft back. */
@Composable
private fun FilterSheet(result: MeJobsResult?, filters: JobFilters, onApply: (JobFilters) -> Unit) {
    // remember has no key, so the draft is copied from filters when the sheet opens. The sheet is
    // removed on close, so each opening starts a fresh draft.
    val draft = remember { mutableStateOf(filters) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        // Role groups come from the last fetched result. Before any result, no role rows appear.
        result?.roleGroups.orEmpty().forEach { group ->
            Text(group.label, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { FilterSheetRoleChips(group, draft)(this) }
        }
        Text("Distance", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { FilterSheetRadiusChips(draft)(this) }
        Text("Commitment", fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { FilterSheetCommitmentChips(draft)(this) }
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Clear keeps only the search query and drops every other choice.
            OutlinedButton(onClick = { onApply(JobFilters(q = filters.q)) }, Modifier.weight(1f)) { Text("Clear") }
            Button(onClick = { onApply(draft.value) }, Modifier.weight(1f)) { Text("Apply") }
        }
    }
}

/** A chip that shows whether its filter is on and flips it when tapped. */
@Composable
internal fun ToggleChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) })
}

/** One job in the list: title, employer, role, area, rate, start, the sourced label and missing certs. */
@Composable
internal fun MeJobCard(job: MeJobDto, onClick: () -> Unit) {
    Surface(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp).clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, SvBorder),
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(job.title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
            val muted = MaterialTheme.colorScheme.onSurfaceVariant
            Text(listOfNotNull(job.employerName, job.roleName, job.area).joinToString(" · "), fontSize = 13.sp, color = muted)
            // The rate fields are wrapped in a JobDto so the list uses the same rateLabel wording
            // as the detail screen.
            val rate = rateLabel(JobDto(job.id, job.title, dayRatePennies = job.dayRatePennies, dayRateNegotiable = job.dayRateNegotiable, rateUnit = job.rateUnit))
            Text(listOfNotNull(rate, startLabel(job.startDate)).joinToString(" · "), fontSize = 13.sp, color = muted)
            // Only jobs whose source is "sourced" get the warning-coloured pill.
            if (job.source == "sourced") {
                Surface(shape = RoundedCornerShape(999.dp), color = SvWarnBg) { MeJobCardSourcedLabel(job)() }
            }
            // For example, ["A", "B"] shows "Missing: A, B". The line is hidden when nothing is
            // missing.
            if (job.missingMandatory.isNotEmpty()) {
                Text("Missing: " + job.missingMandatory.joinToString(", "), fontSize = 12.sp, color = SvWarnInk, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
