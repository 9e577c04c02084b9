/*
 * Sets up the ad layer for the app. It chooses an app id for each of three ad networks,
 * initializes the ad manager and those networks once, builds the user property the manager holds,
 * and hands out ad providers by type. init and prepare do nothing once the manager has both a
 * context and a user property. initSdk toggles the privacy hooks on every call but runs the setup
 * only on its first call, guarded by an atomic flag. When the network set up with InitListener
 * reports back, EventReporter's tracker is started, and refreshUser later updates the stored user
 * id and channel.
 */
package app.bootstrap

import ads.util.AdSdkManager
import adsdk.service.AdEventTracker
import android.content.Context
import app.common.ConfigChecks
import app.helpers.CrashReporter
import app.request.ResultCallback
import client.ClientInfo
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.ApiEnv
import com.android.base.net.HostConfig
import com.torlania.cloud.application.App
import com.torlania.cloud.check.InitCheck
import com.torlania.cloud.proxy.PrivacySentryGuard
import com.torlania.cloud.remote.model.VmConf
import com.meltezo.adsdkgroup.hit.UserProperty
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import device.OaidHelper
import java.util.concurrent.atomic.AtomicBoolean
import app.helpers.HashHelper
import logging.AdLogger
import provider.AdProvider
import provider.DefaultAdProvider
import provider.Type3AdProvider
import util.StringUtil

object AppBootstrap {

    init {
        // Decoded values are not used
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(),
            byteArrayOf())
        StringDecoder.decode(byteArrayOf(),
            byteArrayOf())
    }

    /**
     * Outside the test environment the id is a built-in decoded value; in test it comes from the
     * current remote config, with null becoming an empty string. It is evaluated once at object
     * init, so a later environment switch does not change it, and the same rule holds for the two
     * ids below.
     */
    private val ttAppId: String = if (isProdEnv()) StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()) else VmConf.current().androidAdIds.ttAppId.orEmpty()
    private val gdtAppId: String = if (isProdEnv()) StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()) else VmConf.current().androidAdIds.gdtAppId.orEmpty()
    private val ksAppId: String = if (isProdEnv()) StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()) else VmConf.current().androidAdIds.ksAppId.orEmpty()

    /**
     * Set by the first initSdk call that passes the compare-and-set and never reset here, so the
     * setup block runs at most once while this object lives.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * True only when the ad manager already has both a context and a user property, which initSdk
     * sets at the end of its setup.
     */
    private fun isReady(): Boolean {
        val ctx: Context? = AdSdkManager.getInstance().context
        val property: UserProperty? = AdSdkManager.getInstance().userProperty
        return ctx != null && property != null
    }

    /**
     * Type 3 gets its own provider; any other value, including 0 or a negative number, gets the
     * default one, and each call builds a new instance.
     */
    private fun createProvider(adType: Int): AdProvider {
        return if (adType == 3) Type3AdProvider()
        else DefaultAdProvider()
    }

    @JvmStatic
    fun init() {
        // Once the manager is ready, this skips the log line and initSdk, including its privacy
        // hook toggle.
        if (isReady()) return
        Logger.log(StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()))
        initSdk()
    }

    @JvmStatic
    fun getProvider(adType: Int): AdProvider {
        return createProvider(adType)
    }

    fun getAdIdsSummary(): String {
        // Joins three decoded prefixes with the three ids and returns the MD5 hash, so the log
        // line in initSdk shows a fingerprint of the ids rather than the ids themselves.
        return HashHelper.md5(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ttAppId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gdtAppId +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ksAppId + ""
        )
    }

    fun initSdk() {
        // The hook toggle sits before the once-only guard, so every call reapplies the current
        // setting.
        if (ConfigChecks.isRembEnabled()) {
            PrivacySentryGuard.startHooksIfAllowed()
        } else {
            PrivacySentryGuard.stopHooksIfDenied()
        }

        // A second or concurrent call returns here, after the toggle has run.
        if (!initialized.compareAndSet(false, true)) return

        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + getAdIdsSummary())
        try {
            val imei = OaidHelper.getOaid()
            // The manager's base init comes before the network inits and the user property; the
            // app id falls back to 0 when it is not a number.
            AdSdkManager.getInstance().init3(
                BaseApp.instance(), BaseApp.instance(), App.user().token(),
                ClientInfo.getInstance().appId().toIntOrNull() ?: 0, ClientInfo.getInstance().appName(), App.configRemb().sdkOption(), true
            )
            AdSdkManager.getInstance().initTt(ttAppId, InitListener())
            AdSdkManager.getInstance().initGdt(gdtAppId)
            AdSdkManager.getInstance().initKs(ksAppId)
            // Ads are enabled everywhere except the test environment.
            AdSdkManager.getInstance().setAdEnabled(isProdEnv())

            // The user id is 0 when the account id is empty; otherwise App.userId() is parsed as a
            // Long, and non-numeric text throws and lands in the catch below.
            val property = UserProperty.Builder()
                .setAppid(ClientInfo.getInstance().appId())
                .setOaid(imei)
                .setIsColdBoot(true)
                .setMac_Address(App.configRemb().isShowAd)
                .setUserid(if (StringUtil.isNotEmpty(App.user().accountId())) App.userId().toLong() else 0L)
                .setActiveChannel(App.configRemb().kfUrl)
                .setAnonymous(App.isAnonymous())
                .setFilterRegion(false)
                .setVestPackge(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setProduct(ClientInfo.getInstance().product())
                .setIsLc(InitCheck.getLockEnabled())
                .setLocation(arrayOf(App.configRemb().splashAdTimeOut, App.configRemb().splashHotAddCount))
                .build()
            // After this, isReady turns true and later init calls return early.
            AdSdkManager.getInstance().setUserProperty(property)
            // Ad logging follows the ad_debug preference, which is off by default.
            AdLogger.enabled = Pref.getBoolean("ad_debug", false)
            AdEventTracker.setProduct(ClientInfo.getInstance().product())
        } catch (e: Exception) {
            // A failure stops the remaining steps, but the flag stays set, so later initSdk calls
            // skip the setup.
            e.printStackTrace()
            CrashReporter.report(RuntimeException(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e))
        }
    }

    /** The app-level start: the trackers know the user. */
    fun initialize() {
        AdEventTracker.bindUser(App.userId())
    }

    /** The reports need the ad layer's user: init it if it isn't yet. */
    fun prepare() = init()

    /** SensorsData starts with its receiver URL (HostConfig's setting); a second start is the SDK's no-op. */
    fun startSensorsData() =
        SensorsDataAPI.startWithConfigOptions(BaseApp.instance(), SAConfigOptions(HostConfig.getSensorsUrl()))

    /**
     * Any environment other than exactly "test" counts as production.
     */
    fun isProdEnv(): Boolean =
        !StringUtil.isEqual(ApiEnv.current(), "test")

    fun refreshUser() {
        try {
            // The lock state is checked first; every exception in this method is swallowed, so
            // callers never see a failure.
            InitCheck.checkLockUpdate()
            val property = AdSdkManager.getInstance().userProperty
            if (property == null) {
                // With no user property yet this falls back to initSdk, which does only the hook
                // toggle if its flag is already set.
                initSdk()
            } else {
                // Updates the existing property in place with the same user id rule as initSdk,
                // stores it again and passes the token as the channel.
                property.setUserid(if (StringUtil.isNotEmpty(App.user().accountId())) App.userId().toLong() else 0L)
                AdSdkManager.getInstance().setUserProperty(property)
                AdSdkManager.getInstance().setChannel(App.user().token())
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    class InitListener internal constructor() : ResultCallback {
        override fun onResult(result: Boolean) {
            // The tracker starts on any result, true or false; failures are ignored.
            EventReporter.initTracker(BaseApp.instance())
        }
        override fun onFailed(error: String?) {}
    }
}
