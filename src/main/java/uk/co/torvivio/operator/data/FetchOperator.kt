package uk.co.torvivio.operator.data

/** POST /me/operator — the current user's operator, with their profile. */
suspend fun fetchOperator(): OperatorBundle? {
    val (code, body) = Api.authedPost("me/operator")
    // Only status 200 or 201 with a body counts; anything else gives null.
    if (code !in 200..201 || body == null) return null
    val data = runCatching { Api.json.decodeFromString(OperatorResponse.serializer(), body).data }.getOrNull()
        ?: return null
    val op = data.operator ?: return null
    return OperatorBundle(op, data.profile)
}
