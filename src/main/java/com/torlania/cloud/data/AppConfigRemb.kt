package com.torlania.cloud.data

import app.common.ConfigChecks
import app.common.LocationTracker
import com.android.base.helper.Pref
import com.torlania.cloud.remote.model.VmConf
import params.AppParams

/** The app's own settings ("remb"): the tags it sends with every request, kept in the preferences. */
class AppConfigRemb private constructor() : Pref.Rememberable {
    private var networkTag: String = ""
    private var versionTag: String = ""
    private var clientTag: String = ""
    private var sessionTag: String = ""
    private var userTag: String = ""
    private var deviceTag: String = ""
    private var launchSource: String = ""
    private var launchInfo: String = ""
    private var userType: String = ""
    private var userGroup: String = ""
    private var firstChannel: String = ""
    private var lockEnabled: Boolean = false
    private var keyA: String = ""
    private var keyB: String = ""
    private var keyD: String = ""
    private var resolvedValue: String = ""

    fun setKeyA(key: String): AppConfigRemb = apply { keyA = key }

    fun setKeyB(key: String): AppConfigRemb = apply { keyB = key }

    fun setKeyD(key: String): AppConfigRemb = apply { keyD = key }

    fun setResolvedValue(value: Any?): AppConfigRemb = apply { resolvedValue = value?.toString().orEmpty() }

    /** The install channel, kept under the key [ConfigChecks] reads it from. */
    val channel: String
        get() = Pref.getString(ConfigChecks.KEY_CHANNEL) ?: ""

    fun setChannel(channel: String?): AppConfigRemb {
        Pref.edit().putString(ConfigChecks.KEY_CHANNEL, channel).apply()
        return this
    }

    fun setFirstChannel(channel: String?): AppConfigRemb {
        firstChannel = channel ?: ""
        return this
    }

    fun setLockEnabled(enabled: Boolean): AppConfigRemb {
        lockEnabled = enabled
        return this
    }

    fun channel(): String = channel

    /** The channel of the first install (the market the app came from). */
    fun market(): String = firstChannel

    /** Where the game's assets come from: the install channel. */
    fun gameSource(): String = channel

    fun location(): String = "${getLatitude()},${getLongitude()}"

    fun locationDetail(): String = Pref.getString(LocationTracker.KEY_LATITUDE).orEmpty() + " " +
            Pref.getString(LocationTracker.KEY_LONGITUDE).orEmpty()

    fun getVersion(): String = AppParams.versionName

    /** The review switch of the remote config, kept under the key [ConfigChecks] reads it from. */
    val isEnabled: Boolean
        get() = ConfigChecks.isRembEnabled()

    fun setEnabled(enabled: Boolean): AppConfigRemb {
        Pref.edit().putBoolean(ConfigChecks.KEY_REMB, enabled).apply()
        return this
    }

    fun setReviewEnabled(enabled: Boolean): AppConfigRemb = setEnabled(enabled)

    /** The ad SDKs' option at init: they run in full unless the app is under review. */
    fun sdkOption(): Boolean = !isEnabled

    /** No splash ad while the app is under review. */
    fun isSkipSplash(): Boolean = isEnabled

    fun isSplashDisabled(): Boolean = isEnabled

    val isShowAd: Int
        get() = VmConf.load().isShowAd

    val kfUrl: String?
        get() = VmConf.load().kfUrl

    val splashAdTimeOut: Long
        get() = VmConf.load().splashAdTimeOut

    val splashHotAddCount: Boolean
        get() = VmConf.load().splashHotAddCount

    fun networkTag(): String = networkTag

    fun versionTag(): String = versionTag

    fun clientTag(): String = clientTag

    fun sessionTag(): String = sessionTag

    fun userTag(): String = userTag

    fun deviceTag(): String = deviceTag

    fun getLaunchSource(): String = launchSource

    fun getLaunchInfo(): String = launchInfo

    fun getUserType(): String = userType

    fun getUserGroup(): String = userGroup

    /** The last location fix that [app.common.LocationTracker] kept, 0.0 when there is none. */
    fun getLatitude(): Double = Pref.getString(LocationTracker.KEY_LATITUDE)?.toDoubleOrNull() ?: 0.0

    fun getLongitude(): Double = Pref.getString(LocationTracker.KEY_LONGITUDE)?.toDoubleOrNull() ?: 0.0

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
