package uk.co.torvivio.operator.data

/** GET /me/jobs with the filters' query; an empty result when the request or parsing fails. */
suspend fun fetchMeJobs(filters: JobFilters): MeJobsResult {
    val body = Api.authedGet("me/jobs" + filters.toQuery()) ?: return MeJobsResult(emptyList(), false)
    val data = runCatching { Api.json.decodeFromString(MeJobsResponse.serializer(), body).data }.getOrNull()
    // A failed parse or missing data gives no jobs, no location and no role groups.
    return MeJobsResult(data?.jobs.orEmpty(), data?.hasLocation ?: false, data?.roleGroups.orEmpty())
}
