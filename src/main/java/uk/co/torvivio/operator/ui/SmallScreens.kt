/*
 * Three Compose screens each load one payload from Api when they first enter composition and
 * render it: earnings totals with a timesheet list, a referral link with share and copy actions
 * plus referral statuses, and an activity feed with optional price changes. Each screen keeps the
 * payload and a loading flag in remembered state, and a LaunchedEffect keyed on Unit fills them
 * in. While loading is true a spinner is shown, and the content appears once the flag flips. Money
 * arrives in pennies and is formatted locally: whole pounds on the earnings screen, two decimals
 * on the activity feed.
 */
package uk.co.torvivio.operator.ui

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.ActivityItemDto
import uk.co.torvivio.operator.data.ReferralsDto
import uk.co.torvivio.operator.data.TimesheetDto
import uk.co.torvivio.operator.data.WorkDto
import uk.co.torvivio.operator.ui.theme.SvBorder
import uk.co.torvivio.operator.ui.theme.SvDangerInk
import uk.co.torvivio.operator.ui.theme.SvSuccessInk

@Composable
fun EarningsScreen() {
  val work = remember { mutableStateOf<WorkDto?>(null) }
  val loading = remember { mutableStateOf(true) }

  // Keyed on Unit, the effect runs once while the screen stays composed; the payload is stored
  // before loading is cleared, so the recomposition that follows already sees the result.
  LaunchedEffect(Unit) {
    work.value = Api.work()
    loading.value = false
  }

  // Returning early skips the rest of the body, so nothing below reads the payload until the load
  // has finished.
  if (loading.value) { CenteredSpinner(); return }

  val w = work.value
  // A null payload or null fields fall back to zero and an empty list, so a missing response shows
  // £0 tiles and the empty state rather than failing.
  val paid = w?.earningsPaidPennies ?: 0
  val total = w?.earningsTotalPennies ?: 0
  val timesheets = w?.timesheets ?: emptyList()

  Column(Modifier.fillMaxSize()) {
    Text(
      "Earnings",
      modifier = Modifier.padding(16.dp),
      color = MaterialTheme.colorScheme.onBackground,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineSmall,
    )

    Row(
      modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
      horizontalArrangement = Arrangement.spacedBy(12.dp),
      verticalAlignment = Alignment.Top,
    ) {
      MoneyTile("Paid to date", paid, Modifier.weight(1f))
      MoneyTile("Total logged", total, Modifier.weight(1f))
    }

    Spacer(Modifier.height(16.dp))

    if (timesheets.isEmpty()) {
      EmptyState("No earnings yet. Your timesheets and pay will show here once you're on a job.")
    } else {
      Text(
        "Timesheets",
        modifier = Modifier.padding(start = 16.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
      )
      LazyColumn(Modifier.fillMaxSize()) {
        // Rows are keyed by timesheet id so they keep their identity if the list changes;
        // LazyColumn requires these keys to be distinct within the list.
        items(timesheets, key = { it.id }) { ts -> TimesheetRow(ts) }
      }
    }
  }
}

/**
 * Integer division drops the pence, e.g. 12345 pennies shows as "£123", so the tiles never show a
 * decimal part.
 */
@Composable
private fun MoneyTile(label: String, pennies: Int, modifier: Modifier = Modifier) {
  Surface(
    modifier = modifier,
    shape = RoundedCornerShape(12.dp),
    color = MaterialTheme.colorScheme.surface,
    border = BorderStroke(1.dp, SvBorder),
  ) {
    Column(Modifier.padding(14.dp)) {
      Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
      Spacer(Modifier.height(6.dp))
      Text(
        "£${pennies / 100}",
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
      )
    }
  }
}

@Composable
internal fun TimesheetRow(ts: TimesheetDto) {
  Row(
    modifier = Modifier.fillMaxWidth().padding(16.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // dayLabel may yield null, in which case the row reads "Week of —".
    val week = dayLabel(ts.weekStarting)
    Text(
      "Week of " + (week ?: "—"),
      modifier = Modifier.weight(1f),
      color = MaterialTheme.colorScheme.onSurface,
      fontSize = 14.sp,
    )
    // A missing gross shows a dash; otherwise pence are truncated the same way as in MoneyTile,
    // e.g. 9999 becomes "£99".
    val gross = ts.grossPennies?.let { "£${it / 100}" } ?: "—"
    Text(
      gross,
      color = MaterialTheme.colorScheme.onSurface,
      fontSize = 14.sp,
      fontWeight = FontWeight.SemiBold,
    )
  }
}

@Composable
fun ReferScreen() {
  val data = remember { mutableStateOf<ReferralsDto?>(null) }
  val loading = remember { mutableStateOf(true) }
  // Context and clipboard are read during composition because composition locals cannot be read
  // inside the click lambdas that use them.
  val context = LocalContext.current
  val clipboard = LocalClipboardManager.current

  LaunchedEffect(Unit) {
    data.value = Api.referrals()
    loading.value = false
  }

  if (loading.value) { CenteredSpinner(); return }

  val d = data.value
  val link = d?.link

  Column(
    Modifier
      .fillMaxSize()
      .verticalScroll(rememberScrollState())
      .padding(16.dp),
  ) {
    Text(
      "Refer a mate",
      color = MaterialTheme.colorScheme.onBackground,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineSmall,
    )
    Spacer(Modifier.height(6.dp))
    Text(
      "Share your link with other tradespeople. When someone you refer gets verified, you both get rewarded.",
      color = MaterialTheme.colorScheme.onSurfaceVariant,
      fontSize = 14.sp,
    )
    Spacer(Modifier.height(16.dp))

    Surface(
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(12.dp),
      color = MaterialTheme.colorScheme.surface,
      border = BorderStroke(1.dp, SvBorder),
    ) {
      Column(Modifier.padding(16.dp)) {
        Text(
          "Your referral link",
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          fontSize = 12.sp,
          fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(6.dp))
        // Without a link this text becomes a prompt, and the check below hides both the Share and
        // Copy buttons.
        Text(
          link ?: "Finish your profile to get your link.",
          color = MaterialTheme.colorScheme.onSurface,
          fontSize = 14.sp,
        )
        // Because link is a local val, inside this block it is smart-cast to a non-null String,
        // which Intent extras and AnnotatedString need.
        if (link != null) {
          Spacer(Modifier.height(12.dp))
          Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = {
              // A failure to open the share sheet is ignored
              runCatching {
                // A plain-text ACTION_SEND intent wrapped in a chooser lets the user pick the
                // receiving app each time.
                val send = Intent(Intent.ACTION_SEND).apply {
                  type = "text/plain"
                  putExtra(Intent.EXTRA_TEXT, link)
                }
                context.startActivity(Intent.createChooser(send, "Share your link"))
              }
            }) { Text("Share") }
            OutlinedButton(onClick = { clipboard.setText(AnnotatedString(link)) }) { Text("Copy") }
          }
        }
      }
    }

    val referrals = d?.referrals ?: emptyList()
    // The header and list appear only when there are referrals; the rewarded figure comes from
    // rewardedCount in the payload, not from counting the rows.
    if (referrals.isNotEmpty()) {
      Spacer(Modifier.height(20.dp))
      Text(
        "Your referrals (${d?.rewardedCount ?: 0} rewarded)",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
      )
      Spacer(Modifier.height(8.dp))
      // A plain loop inside the scrolling Column composes every referral row at once, unlike the
      // lazy lists on the other screens.
      for (r in referrals) {
        Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
          Text(
            relativeTime(r.createdAt),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
          )
          // Only the first letter is capitalised, so "pending" shows as "Pending"; only an exact
          // lowercase "rewarded" gets the success colour.
          Text(
            r.status.replaceFirstChar { it.uppercase() },
            color = if (r.status == "rewarded") SvSuccessInk else MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
          )
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.surfaceVariant)
      }
    }
  }
}

@Composable
fun ActivityScreen() {
  val items = remember { mutableStateOf<List<ActivityItemDto>>(emptyList()) }
  val loading = remember { mutableStateOf(true) }

  LaunchedEffect(Unit) {
    items.value = Api.activity()
    loading.value = false
  }

  // Unlike the other screens, the title stays in place while loading, because the spinner is
  // chosen inside the when block instead of by an early return.
  Column(Modifier.fillMaxSize()) {
    Text(
      "Activity",
      modifier = Modifier.padding(16.dp),
      color = MaterialTheme.colorScheme.onBackground,
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.headlineSmall,
    )
    // Loading is checked first so that the initial empty list shows the spinner, not the
    // empty-state message.
    when {
      loading.value -> CenteredSpinner()
      items.value.isEmpty() -> EmptyState("Nothing yet. Your account activity will show here.")
      else -> LazyColumn(Modifier.fillMaxSize()) {
        // No key is given, so rows are identified by their position in the list.
        items(items.value) { a ->
          Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
              Text(
                prettyAction(a.action),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
              )
              val ct = relativeTime(a.createdAt)
              if (ct != null) {
                Spacer(Modifier.height(2.dp))
                Text(
                  ct,
                  color = MaterialTheme.colorScheme.onSurfaceVariant,
                  fontSize = 12.sp,
                )
              }
            }
            // Items without a price change show no amount; the sign is chosen separately and the
            // absolute value is formatted, so 1250 shows as "+£12.50" and -305 as "-£3.05" instead
            // of carrying a second minus.
            a.priceDeltaPennies?.let { delta ->
              val sign = if (delta > 0) "+" else "-"
              val abs = kotlin.math.abs(delta)
              Text(
                "$sign£${"%.2f".format(abs / 100.0)}",
                color = if (delta > 0) SvSuccessInk else SvDangerInk,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
              )
            }
          }
          HorizontalDivider(thickness = 0.dp, color = MaterialTheme.colorScheme.surfaceVariant)
        }
      }
    }
  }
}

/**
 * Dots and underscores become spaces and the first letter is capitalised, e.g.
 * "job.status_changed" becomes "Job status changed".
 */
internal fun prettyAction(a: String): String =
  a.replace('.', ' ').replace('_', ' ').replaceFirstChar { it.uppercase() }
