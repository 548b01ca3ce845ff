package uk.co.torvivio.operator.data

/** POST /ratings — rate the employer. The comment is sent only when non-blank; every axis gets the
 *  overall score. */
suspend fun rateEmployer(contractId: String, overall: Int, comment: String?, axisKeys: List<String>): Boolean {
    // Example: axis keys [pay, safety] with overall 4 send {pay=4, safety=4}; no keys send an
    // empty map.
    val body = Api.json.encodeToString(
        RateRequest.serializer(),
        RateRequest(
            contractId,
            overall,
            comment?.ifBlank { null },
            axisKeys.associateWith { overall },
        ),
    )
    val (code, _) = Api.authedPost("ratings", body)
    return code in 200..201
}
