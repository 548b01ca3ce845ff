/*
 * Shows one job and applies for it with an optional cover note. All three states are keyed on
 * job.id, so opening another job starts with an empty note, no result and the button enabled.
 * Apply sets the applying flag and then launches ApplyJobCoroutine. The result state decides which
 * message appears under the button. The accessors at the bottom read the note and set the result
 * and the flag on these states from outside the composable.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.JobDto
import uk.co.torvivio.operator.ui.theme.SvSuccessInk

/** A job's details, with a cover note and Apply. */
@Composable
fun JobDetailScreen(job: JobDto, onBack: () -> Unit) {
    // Keyed on job.id, so a different job resets the note instead of carrying over the last one.
    val coverNote = remember(job.id) { mutableStateOf("") }
    val result = remember(job.id) { mutableStateOf<Api.ApplyResult?>(null) }
    val applying = remember(job.id) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val muted = MaterialTheme.colorScheme.onSurfaceVariant
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        BackIconButton(onBack).invoke()
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(job.title, fontSize = 22.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onBackground)
            Text(listOfNotNull(tradeLabel(job.trade), job.area, job.postcode).joinToString(" · "), color = muted)
            Text(rateLabel(job), fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onBackground)
            // The parts are joined with ", ". When both dates are missing, the blank string
            // becomes null below and drops out of facts.
            val dates = listOfNotNull(startLabel(job.startDate), dayLabel(job.endDate)?.let { "ends $it" }).joinToString(", ")
            val facts = listOfNotNull(dates.ifBlank { null }, patternLabel(job.workPattern), job.duration, job.hours, job.headcount?.let { "$it needed" })
            if (facts.isNotEmpty()) Text(facts.joinToString(" · "), color = muted)
            job.description?.let { Text(it, color = MaterialTheme.colorScheme.onBackground) }
            OutlinedTextField(coverNote.value, { coverNote.value = it }, Modifier.fillMaxWidth(), label = { Text("Cover note") }, minLines = 3)
            // applying is set before the launch, so the button disables and reads "Applying…"
            // before the request starts.
            Button(
                onClick = {
                    applying.value = true
                    scope.launch { ApplyJobCoroutine(job, coverNote, result, applying).run() }
                },
                enabled = !applying.value,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (applying.value) "Applying…" else "Apply") }
            // null means nothing has been tried yet, so no message is shown. NeedsCerts and
            // Failure each carry their own message, drawn in the error colour.
            when (val r = result.value) {
                Api.ApplyResult.Success -> Text("Applied. The employer will be in touch.", color = SvSuccessInk)
                Api.ApplyResult.AlreadyApplied -> Text("You've already applied for this job.", color = muted)
                is Api.ApplyResult.NeedsCerts -> Text(r.message, color = MaterialTheme.colorScheme.error)
                is Api.ApplyResult.Failure -> Text(r.message, color = MaterialTheme.colorScheme.error)
                null -> Unit
            }
        }
    }
}

/**
 * Plain accessors over the screen's states, so code outside the composable can read the note and
 * set the result and the busy flag.
 */
internal fun getJobDetailCoverNote(coverNote: MutableState<String>) = coverNote.value
internal fun setJobDetailResult(result: MutableState<Api.ApplyResult?>, value: Api.ApplyResult) { result.value = value }
internal fun setJobDetailApplying(applying: MutableState<Boolean>, value: Boolean) { applying.value = value }
