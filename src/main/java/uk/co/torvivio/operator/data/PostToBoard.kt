/*
 * Posts the trimmed text to the board as an operator and returns true only for status 200 or 201.
 */
package uk.co.torvivio.operator.data

suspend fun postToBoard(text: String): Boolean {
    val body = Api.json.encodeToString(BoardPostRequest.serializer(), BoardPostRequest("operator", text.trim()))
    val (code, _) = Api.authedPost("board", body)
    return code in 200..201
}
