package uk.co.torvivio.operator.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.JobDto
import uk.co.torvivio.operator.data.MeJobDto

class MeJobItemContent(
    private val items: List<MeJobDto>,
    private val coroutineScope: CoroutineScope,
    private val onOpen: (JobDto) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // If the caller left itemScope's bits unset, the composer is asked whether it changed: 4
        // means changed, 2 means same.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(itemScope)) 4 else 2
        }
        // The same check for index, using 32 for changed and 16 for same.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skipping needs both arguments unchanged (146 is 128, 16 and 2 under mask 0x93) and a
        // composer that allows it.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)",
                )
            }
            // `index` must be within the bounds of `items`, or `get` throws.
            val job = items.get(index)
            MeJobCard(
                job,
                {
                    // Fetch the full job before opening it
                    coroutineScope.launch {
                        // Each tap launches its own fetch. A null result opens nothing and shows
                        // no error.
                        val dto = Api.job(job.id)
                        if (dto != null) onOpen(dto)
                    }
                },
                composer,
                0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
