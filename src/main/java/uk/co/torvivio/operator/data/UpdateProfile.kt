package uk.co.torvivio.operator.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Send a profile edit for the operator record (PATCH /operators/{id}). */
suspend fun Api.updateProfile(edit: ProfileEdit, operatorId: String): Boolean = withContext(Dispatchers.IO) {
    // The edit is encoded as given, with no trimming, and any 2xx reply counts as success.
    val body = Api.json.encodeToString(ProfileEdit.serializer(), edit)
    val (code, _) = Api.authedPatch("operators/$operatorId", body)
    code in 200..299
}
