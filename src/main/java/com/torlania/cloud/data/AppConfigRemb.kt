package com.torlania.cloud.data

import com.android.base.helper.Pref

/** The app's own settings ("remb"): the tags it sends with every request, kept in the preferences. */
class AppConfigRemb private constructor() : Pref.Rememberable {
    private var networkTag: String = ""
    private var versionTag: String = ""
    private var clientTag: String = ""
    private var sessionTag: String = ""
    private var userTag: String = ""
    private var deviceTag: String = ""

    fun networkTag(): String = networkTag

    fun versionTag(): String = versionTag

    fun clientTag(): String = clientTag

    fun sessionTag(): String = sessionTag

    fun userTag(): String = userTag

    fun deviceTag(): String = deviceTag

    fun save(): AppConfigRemb = Pref.remember(this)

    companion object {
        @Volatile
        private var current: AppConfigRemb? = null

        @JvmStatic
        fun instance(): AppConfigRemb =
            current ?: synchronized(this) {
                current ?: (Pref.restore(AppConfigRemb::class.java) ?: AppConfigRemb()).also { current = it }
            }
    }
}
