/*
 * Drives the startup sequence of the init screen: startInit reads the device id, then the lock
 * check and SecurityCheck decide between launching and asking the view for permission. A launch
 * bumps a launch counter and, when the lock is off, starts analytics, a delayed InitializeService
 * and location tracking. It then makes sure an access key exists before loading the ad and VM
 * configuration. However that load ends, launchApp picks between the splash and a delayed move to
 * the main game or login. Network calls subscribe through the presenter's disposables, and the
 * view is dereferenced with !! so it must be attached while callbacks run.
 */
package com.torlania.cloud.about_cocos.pager.initialize

import android.os.Handler
import app.analytics.AnalyticsEvents
import bootstrap.AppBootstrap
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.helper.StartupFlag
import com.android.base.net.exception.ApiException
import com.torlania.cloud.application.App
import com.torlania.cloud.check.InitCheck
import com.torlania.cloud.check.SecurityCheck
import com.torlania.cloud.component.service.InitializeService
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.loader.RemoteLoader
import com.torlania.cloud.remote.loader.VmConfLoader
import com.torlania.cloud.remote.model.VmAccessKey
import com.torlania.cloud.remote.model.VmConf
import app.common.ConfigChecks
import app.common.LocationTracker
import device.Bootstrap
import device.DeviceInfo
import app.helpers.CrashReporter
import app.helpers.MediaScanSetting
import sdk.SdkLoader
import util.StringUtil

class NormalInitNew : InitPresenter() {

    /**
     * Removes the callbacks that LocationTracker.start registers in initApp.
     */
    override fun onDestroy() {
        LocationTracker.clearCallbacks()
    }

    /**
     * Launch application.
     * @param playAd
     */
    override fun launch(playAd: Boolean) {
        // applyConfig runs before initApp starts the config fetch, so this check uses the state
        // present at launch time.
        if (!ConfigChecks.isRembEnabled) {
            applyConfig(playAd)
        }
        initApp()
    }

    /**
     * Init app.
     * <p>
     * Called from launch
     */
    private fun initApp() {
        AppBootstrap.initialize()

        System.currentTimeMillis()
        // Each launch stores the count plus one, so a stored 4 becomes 5.
        val sessionCount = Pref.getInt("app_launch_count")
        Pref.edit().putInt("app_launch_count", sessionCount + 1).apply()
        App.setShowLog(Pref.getBoolean("show_log", false))

        // Analytics, the background service and location tracking only start when the lock is off;
        // both branches still go on to fetchConfigForUser.
        if (!InitCheck.getLockEnabled()) {
            // If the application is not locked
            AnalyticsEvents.trackStartup()
            AnalyticsEvents.trackPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    if (StartupFlag.isSet()) StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    else StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            // Handler() binds to the calling thread's Looper, so the service start runs there 3000
            // ms later, after the rest of initApp has returned.
            val handler = Handler()
            handler.postDelayed({
                InitializeService.start(BaseApp.instance())
            }, 3000L)
            LocationTracker.start()

            fetchConfigForUser()
        } else {
            fetchConfigForUser()
        }
    }

    /**
     * Fetch the configuration for the user.
     *
     * If the user's access key is empty, fetch the key first,
     * otherwise, get the configuration directly.
     */
    private fun fetchConfigForUser() {
        // With no stored key, a fresh key is fetched first and that path calls
        // fetchVmConfig(true), so launchApp skips the splash and navigateToNext goes to login; an
        // existing key uses false.
        if (StringUtil.isEmpty(App.user().accessKey)) {
            fetchAccessKey(0)
        } else {
            fetchVmConfig(false)
        }
    }

    /**
     * Check for lock.
     */
    private fun checkLock() {
        // The value passed to the callback is not used; every callback continues to
        // checkPermission.
        InitCheck.checkLock { _ ->
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            checkPermission()
        }
    }

    /**
     * Launch App.
     *
     * @param playAd True enters directly; False will use rules to decide whether to show the splash
     */
    private fun launchApp(playAd: Boolean) {
        // showTimes counts earlier launchApp calls; it is compared with VmConf's isShowAd and then
        // incremented below.
        val showTimes = Pref.getInt("splash_show_times", 0)
        Logger.logAll(StringDecoder.decode(byteArrayOf(), byteArrayOf()), playAd, showTimes,
            VmConf.load().isShowAd,
            App.configRemb().isEnabled)
        if (!playAd) {
            // The splash needs all three conditions. Example: with isShowAd 3, showTimes 2 enters
            // after 800 ms, and the next run, with showTimes 3, shows the splash if both flags are
            // off.
            if (!ConfigChecks.isRembEnabled &&
                showTimes >= VmConf.load().isShowAd && !App
                        .configRemb().isEnabled
            ) {
                showSplash(playAd)
            } else {
                enterAppDelayed(800L, playAd)
            }
        } else {
            enterAppDelayed(800L, playAd)
        }
        // Incremented on every call, whether the splash or direct entry was chosen, and before the
        // delayed entry has run.
        Pref.edit().putInt("splash_show_times", showTimes + 1).apply()
        AnalyticsEvents.trackSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Main services start right away, independent of the 800 ms navigation delay.
        if (!ConfigChecks.isRembEnabled) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    /**
     * Enter the app after a certain delay
     *
     * @param time Delay time
     * @param playAd True always goes to the login page
     */
    @Synchronized
    override fun enterAppDelayed(time: Long, playAd: Boolean) {
        // The lock only covers creating the Handler and posting; navigateToNext runs later on the
        // Handler's Looper.
        val handler = Handler()
        handler.postDelayed({ navigateToNext(playAd) }, time)
    }

    override fun startInit() {
        loadDeviceId()
    }

    /**
     * Load the device id, report it and then check for lock.
     */
    private fun loadDeviceId() {
        // This id is read before Bootstrap.prepare and is appended to the second reported value
        // once fetchDeviceId calls back; the callback's own argument is not used.
        val odId = DeviceInfo.deviceId()
        Bootstrap.prepare()
        Bootstrap.fetchDeviceId { _ ->
            AnalyticsEvents.trackPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + odId
            )
            checkLock()
        }
    }

    /**
     * When MediaScanSetting is off, the chain restarts from loadDeviceId, which repeats the device
     * id report and the lock check.
     */
    override fun onPermissionCheck() {
        if (MediaScanSetting.isEnabled) {
            view!!.showPermissionHit()
        } else {
            loadDeviceId()
        }
    }

    /**
     * Show Splash.
     *
     * @param playAd
     */
    private fun showSplash(playAd: Boolean) {
        view!!.showSplash(playAd)
    }

    /**
     * Check permissions.
     */
    private fun checkPermission() {
        // The lock flag is passed into SecurityCheck, and its result goes straight to
        // handlePermissionResult.
        val isBlocked = SecurityCheck.instance.isBlocked(InitCheck.getLockEnabled())
        handlePermissionResult(isBlocked)
    }

    /**
     * Continue according to the permission status.
     *
     * @param permission true, launch the app; false, apply for permission
     */
    private fun handlePermissionResult(permission: Boolean) {
        // A true result launches with playAd false, so launchApp may show the splash; false leaves
        // the flow waiting on the view's permission request.
        if (permission) {
            launch(false)
        } else {
            // Permission
            view!!.applyForPermission()
        }
    }

    /**
     * Fetch the access key, retrying once on failure, then fetch the configuration.
     *
     * @param time attempt number, 0 for the first one
     */
    private fun fetchAccessKey(time: Int) {
        RemoteLoader.fetchDefaultAccessKey()
            .subscribe(object : ResponseObserver2<VmAccessKey?>(disposables) {
                // Success always continues to fetchVmConfig(true), even when the response has no
                // key; in that case reportError runs and the stored key stays as it was.
                override fun onSuccess(vmAccessKey: VmAccessKey?) {
                    val accessKey = vmAccessKey?.accessKey
                    if (accessKey != null) {
                        App.user().setAccessKey(accessKey).save()
                    }
                    if (vmAccessKey?.accessKey == null) {
                        reportError()
                    }
                    // Only log whether the keys are present, never the keys themselves
                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        !App.user().accessKey.isNullOrEmpty() +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                        (vmAccessKey?.accessKey != null))
                    fetchVmConfig(true)
                }

                override fun onFailure(apiException: ApiException) {
                    // Only one retry: a failure of attempt 0 starts attempt 1, and a failure of
                    // attempt 1 reports, runs the base handling and still continues with
                    // fetchVmConfig(true).
                    if (time == 0) {
                        fetchAccessKey(1)
                    } else {
                        reportError()
                        super.onFailure(apiException)
                        fetchVmConfig(true)
                    }
                    // Built and reported on every failure, including the first one that is
                    // retried, with the attempt number in the message.
                    val e = Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + time +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + apiException.displayMessage)
                    CrashReporter.report(e)
                }
            })
    }

    /**
     * Get the configuration from VM.
     */
    private fun fetchVmConfig(playAd: Boolean) {
        // andThen subscribes to loadVmConf only after loadAdConfig completes, and an error from
        // either one reaches onFailure.
        VmConfLoader.loadAdConfig().andThen(VmConfLoader.loadVmConf())
            .subscribe(object : ResponseObserver2<VmConf?>(disposables) {
                override fun onSuccess(vmConf: VmConf?) {
                    if (vmConf != null) {
                        vmConf.toRememberable()
                    }
                    // A null vmConf passes null here, and the result is saved before
                    // ConfigChecks.isRembEnabled is checked below.
                    val shenHe = isRembEnabled(vmConf?.shenHe)
                    Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shenHe)
                    App.configRemb().setEnabled(shenHe).save()
                    if (!ConfigChecks.isRembEnabled) {
                        SdkLoader.initSdk()
                    }
                    launchApp(playAd)
                }

                // Failure takes the same path as success minus saving the flag, so startup
                // continues on a config error and the last saved flag stays in effect.
                override fun onFailure(apiException: ApiException) {
                    /* Network failure is also possible */
                    if (!ConfigChecks.isRembEnabled) {
                        SdkLoader.initSdk()
                    }
                    launchApp(playAd)
                }
            })
    }

    /**
     * Navigate to next page.
     *
     * @param playAd
     */
    private fun navigateToNext(playAd: Boolean) {
        // The main game needs all three conditions: playAd false, a stored token and a
        // non-anonymous user; any path that fetched a fresh key passes playAd true and lands on
        // login.
        if (!playAd && !StringUtil.isEmpty(App.user().getToken()) && !App.isAnonymous()) {
            // not anonymous
            view!!.goMainGame()
        } else {
            view!!.goLogin(false)
        }
    }
}
