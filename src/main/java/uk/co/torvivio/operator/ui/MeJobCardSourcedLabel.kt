package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import uk.co.torvivio.operator.data.MeJobDto

internal class MeJobCardSourcedLabel(
    private val job: MeJobDto,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the changed bits under mask 3 equal 2 and the composer is skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1209780107,
                    changed,
                    -1,
                    "uk.co.torvivio.operator.ui.MeJobCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (JobsScreen.kt:361)",
                )
            }
            // A sourcedKindLabel of "Agency" gives "SOURCED · Agency". A null label gives just
            // "SOURCED".
            Text(
                text = "SOURCED" + (job.sourcedKindLabel?.let { lbl -> " · $lbl" } ?: ""),
                modifier = Modifier.padding(horizontal = 7.dp, vertical = 1.dp),
                color = Color(4293965664),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.4.sp,
                fontFamily = null,
                `$composer` = composer,
                `$changed` = 12783024,
                `$changed1` = 0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
