/*
 * Supplies the content for one lazy-list row: it looks up the MeJobDto at the given index and
 * renders it as a MeJobCard. On click it fetches the full JobDto before handing it to onOpen.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.JobDto
import uk.co.torvivio.operator.data.MeJobDto

class MeJobItemContent(
    private val items: List<MeJobDto>,
    private val coroutineScope: CoroutineScope,
    private val onOpen: (JobDto) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val job = items.get(index)
        MeJobCard(
            job,
            {
                // Fetch the full job before opening it
                coroutineScope.launch {
                    // The fetch runs in the supplied coroutineScope and is cancelled along with
                    // it. A null result leaves the screen unchanged, and each tap starts its own
                    // request.
                    val dto = Api.job(job.id)
                    if (dto != null) onOpen(dto)
                }
            },
        )
    }
}
