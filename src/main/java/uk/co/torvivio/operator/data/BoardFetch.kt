/*
 * Fetches the board's posts, giving an empty list when no body arrives or decoding fails.
 */
package uk.co.torvivio.operator.data

suspend fun fetchBoard(): List<BoardPostDto> {
    val body = Api.authedGet("board") ?: return emptyList()
    return runCatching {
        Api.json.decodeFromString(BoardResponse.serializer(), body).data?.posts
    }.getOrNull().orEmpty()
}
