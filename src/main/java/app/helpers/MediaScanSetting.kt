package app.helpers

import com.android.base.helper.Pref

/** Whether the start shows the privacy/permission hint before it scans for the device id; on until the user accepts it. */
object MediaScanSetting {
    const val KEY = "media_scan_hint_enabled"

    var isEnabled: Boolean
        @JvmName("isEnabledProp") get() = isEnabled()
        set(value) = Pref.edit().putBoolean(KEY, value).apply()

    @JvmStatic
    fun isEnabled(): Boolean = Pref.getBoolean(KEY, true)
}
