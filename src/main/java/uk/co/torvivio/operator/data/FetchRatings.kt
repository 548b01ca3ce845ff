package uk.co.torvivio.operator.data

/** GET /operators/{id}/ratings/summary — the operator's rating summary. */
suspend fun fetchRatings(operatorId: String): RatingsSummaryDto? =
    Api.authedGet("operators/$operatorId/ratings/summary")
        ?.let { runCatching { Api.json.decodeFromString(RatingsResponse.serializer(), it).data?.summary }.getOrNull() }
