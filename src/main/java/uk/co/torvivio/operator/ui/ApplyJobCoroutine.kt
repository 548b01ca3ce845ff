/*
 * Sends an application for one job with the current cover note text, then stores the returned
 * result and clears the applying flag in the caller's states.
 */
package uk.co.torvivio.operator.ui

import androidx.compose.runtime.MutableState

import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.JobDto

internal class ApplyJobCoroutine(
    private val job: JobDto,
    private val coverNoteState: MutableState<String>,
    private val resultState: MutableState<Api.ApplyResult?>,
    private val applyingState: MutableState<Boolean>,
) {
    suspend fun run() {
        val result = Api.apply(job.id, getJobDetailCoverNote(coverNoteState))
        setJobDetailResult(resultState, result)
        // The flag drops only after the result is stored, so readers never see the flag cleared
        // with no result yet.
        setJobDetailApplying(applyingState, false)
    }
}
