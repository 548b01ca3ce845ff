package uk.co.torvivio.operator.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/** Holds the session token, encrypted at rest with EncryptedSharedPreferences. Never logs it. */
object TokenStore {
    private const val FILE = "sv_secure_prefs"
    private const val KEY_TOKEN = "session_token"

    @Volatile private var cached: String? = null
    /**
     * save and clear throw until init has run; get and isSignedIn read the cache, so they return
     * null before then.
     */
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        prefs = EncryptedSharedPreferences.create(
            context,
            FILE,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
        cached = prefs.getString(KEY_TOKEN, null)
    }

    fun save(token: String) {
        cached = token
        // apply writes in the background, so readers see the new token at once through cached.
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    fun get(): String? = cached

    fun clear() {
        cached = null
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    val isSignedIn: Boolean get() = !cached.isNullOrBlank()
}
