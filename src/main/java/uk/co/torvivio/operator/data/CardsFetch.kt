/*
 * Fetches one operator's cards; a missing body, undecodable JSON or absent data all give an empty
 * list.
 */
package uk.co.torvivio.operator.data

suspend fun fetchCards(operatorId: String): List<CardDto> {
    val body = Api.authedGet("operators/$operatorId/cards") ?: return emptyList()
    return runCatching {
        Api.json.decodeFromString(CardsResponse.serializer(), body).data?.cards
    }.getOrNull().orEmpty()
}
