package uk.co.torvivio.operator.data

/** GET /me/referrals. null when the request or parsing fails. */
suspend fun fetchReferrals(): ReferralsDto? =
    Api.authedGet("me/referrals")?.let {
        // A body that parses but lacks data also gives null.
        runCatching { Api.json.decodeFromString(ReferralsResponse.serializer(), it).data }.getOrNull()
    }
