package prefs

import com.android.base.helper.Pref

/** The device token the lock check sends, kept in the preferences. */
object PrefsHelper {
    private const val KEY_TOKEN = "lock_device_token"

    fun loadToken(): String = Pref.getString(KEY_TOKEN) ?: ""

    fun saveToken(token: String) {
        Pref.edit().putString(KEY_TOKEN, token).apply()
    }
}
