package uk.co.torvivio.operator.data

import okhttp3.Request

/**
 * Deletes the operator's profile photo. Returns false when not signed in
 * or when the request fails.
 */
suspend fun deleteProfilePhoto(operatorId: String): Boolean {
    val token = TokenStore.get() ?: return false
    val request = Request.Builder()
        .url(Api.url("operators/$operatorId/profile-photo"))
        .header("Authorization", "Bearer $token")
        .delete()
        .build()
    return runCatching {
        // execute blocks the calling thread. use closes the response, and thrown I/O errors become
        // false.
        Api.client.newCall(request).execute().use { it.isSuccessful }
    }.getOrDefault(false)
}
