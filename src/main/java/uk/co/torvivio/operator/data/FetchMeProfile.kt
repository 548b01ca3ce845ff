package uk.co.torvivio.operator.data

/** GET /me/profile — the operator's profile. */
suspend fun fetchMeProfile(): MeProfileDto? =
    Api.authedGet("me/profile")
        ?.let { runCatching { Api.json.decodeFromString(MeProfileResponse.serializer(), it).data }.getOrNull() }
