/*
 * Renders the small bold warning-coloured tag for a sourced job and adds the job's sourced-kind
 * label when one is present.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import uk.co.torvivio.operator.data.MeJobDto
import uk.co.torvivio.operator.ui.theme.SvWarnInk

internal class MeJobCardSourcedLabel(
    private val job: MeJobDto,
) {
    @Composable
    operator fun invoke() {
        // With sourcedKindLabel null the text is just "SOURCED"; with a label such as "Agency" it
        // reads "SOURCED · Agency". A null fontFamily leaves the font to the inherited text style.
        Text(
            text = "SOURCED" + (job.sourcedKindLabel?.let { lbl -> " · $lbl" } ?: ""),
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 1.dp),
            color = SvWarnInk,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.4.sp,
            fontFamily = null,
        )
    }
}
