/*
 * Registers a card in two stages: a POST of JSON metadata whose response gives one upload URL per
 * side, then a PUT of each side's bytes to its URL, all on the IO dispatcher and reported as a
 * single Boolean.
 */
package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Posts the card metadata, then PUTs each image to the upload URL the server
 *  returns. Returns true only if every step succeeds. */
suspend fun Api.addCard(
    scheme: String,
    colour: String,
    cardNumber: String,
    frontName: String, frontCt: String, frontBytes: ByteArray,
    backName: String, backCt: String, backBytes: ByteArray,
    operatorId: String,
): Boolean = withContext(Dispatchers.IO) {
    // Declared sizes are the array lengths, so a 2048-byte front image is sent as size 2048.
    val request = CardCreateRequest(
        scheme = scheme,
        colour = colour,
        cardNumber = cardNumber,
        front = CardImageMeta(frontName, frontCt, frontBytes.size),
        back = CardImageMeta(backName, backCt, backBytes.size),
    )
    val bodyJson = json.encodeToString(CardCreateRequest.serializer(), request)
    val (code, text) = authedPost("operators/$operatorId/cards", bodyJson)
    // Only a 200 or 201 status with a body goes on to the uploads.
    if (code !in 200..201 || text == null) return@withContext false

    val data = try { json.decodeFromString(CardCreateResponse.serializer(), text).data } catch (e: Throwable) { null }
        ?: return@withContext false

    // Both URLs must exist before any bytes are sent, so a missing back URL means the front is not
    // uploaded either.
    val frontUrl = data.front?.url ?: return@withContext false
    val backUrl = data.back?.url ?: return@withContext false

    // The Content-Type header uses the server's content type when it gives one, else the caller's.
    val frontOk = try {
        Request.Builder()
            .url(frontUrl)
            .put(frontBytes.toRequestBody(frontCt.toMediaType()))
            .header("Content-Type", data.front.contentType ?: frontCt)
            .build()
            .let { client.newCall(it).execute().use { r -> r.isSuccessful } }
    } catch (e: Throwable) { false }

    // The back upload runs even when the front upload failed.
    val backOk = try {
        Request.Builder()
            .url(backUrl)
            .put(backBytes.toRequestBody(backCt.toMediaType()))
            .header("Content-Type", data.back.contentType ?: backCt)
            .build()
            .let { client.newCall(it).execute().use { r -> r.isSuccessful } }
    } catch (e: Throwable) { false }

    frontOk && backOk
}
