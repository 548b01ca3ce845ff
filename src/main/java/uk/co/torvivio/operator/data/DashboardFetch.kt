/*
 * Fetches the dashboard data, or null when the body is missing or fails to decode.
 */
package uk.co.torvivio.operator.data

suspend fun fetchDashboard(): DashboardDto? {
    val body = Api.authedGet("me/dashboard") ?: return null
    return runCatching {
        Api.json.decodeFromString(DashboardResponse.serializer(), body).data
    }.getOrNull()
}
