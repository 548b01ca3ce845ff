package uk.co.torvivio.operator.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/** Holds the session token, encrypted at rest with EncryptedSharedPreferences. Never logs it. */
object TokenStore {
    private const val FILE = "sv_secure_prefs"
    private const val KEY_TOKEN = "session_token"
    private const val KEY_EXPIRES = "session_expires_at"
    private const val KEY_PHONE = "last_phone"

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
        // A token whose lifetime has run out is not loaded.
        cached = prefs.getString(KEY_TOKEN, null)
            ?.takeIf { prefs.getLong(KEY_EXPIRES, Long.MAX_VALUE) > System.currentTimeMillis() }
    }

    /** With ttlSeconds the token is dropped at the first init after that many seconds. */
    fun save(token: String, ttlSeconds: Long? = null) {
        cached = token
        val expiresAt = ttlSeconds?.let { System.currentTimeMillis() + it * 1000 } ?: Long.MAX_VALUE
        // apply writes in the background, so readers see the new token at once through cached.
        prefs.edit().putString(KEY_TOKEN, token).putLong(KEY_EXPIRES, expiresAt).apply()
    }

    /** The operator's last saved phone number, or null when none was saved. */
    fun getLastPhone(): String? = prefs.getString(KEY_PHONE, null)

    fun get(): String? = cached

    fun clear() {
        cached = null
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    val isSignedIn: Boolean get() = !cached.isNullOrBlank()
}
