package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Post an operator message into the board thread (`POST /messages/{id}`). */
suspend fun Api.sendMessage(text: String, threadId: String): Boolean = withContext(Dispatchers.IO) {
    val body = Api.json.encodeToString(
        BoardPostRequest.serializer(),
        BoardPostRequest(`as` = "operator", body = text.trim()),
    )
    val (status, _) = Api.authedPost("messages/$threadId", body)
    // Only 200 or 201 count as sent; any other 2xx status, such as 204, returns false.
    status in 200..201
}
