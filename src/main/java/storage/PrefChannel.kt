package storage

import android.content.Context
import app.common.ConfigChecks
import com.android.base.helper.Pref

/** The channel kept in the preferences from an earlier start, or [def]. */
object PrefChannel {
    @JvmStatic
    fun read(context: Context, def: String): String? = Pref.getString(ConfigChecks.KEY_CHANNEL) ?: def
}
