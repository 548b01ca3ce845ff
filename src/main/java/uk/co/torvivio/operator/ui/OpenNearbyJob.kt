package uk.co.torvivio.operator.ui

import uk.co.torvivio.operator.data.Api
import uk.co.torvivio.operator.data.JobDto
import uk.co.torvivio.operator.data.NearbyJobDto

// Loads the full job for a nearby entry and opens it when found.
internal suspend fun openNearbyJob(j: NearbyJobDto, onOpen: (JobDto) -> Unit) {
    // A null result from Api.job calls nothing, and the caller gets no error.
    Api.job(j.id)?.let(onOpen)
}
