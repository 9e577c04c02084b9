/*
 * Runs start-up. onPermissionCheck shows the permission hint or calls goOn, which waits for
 * Bootstrap and the InitCheck lock before launch. launch applies ad config, and initApp does local
 * setup, then fetches an access key if none is stored and loads ad config and VmConf. Whether that
 * load succeeds or fails, the SDK is initialised and enterApp picks either a delayed jump to login
 * or the main game, or the splash. Delayed steps go through the main-thread handler, so onDestroy
 * cancels them.
 */
package com.torlania.cloud.about_cocos.pager.initialize

import android.os.Handler
import android.os.Looper
import com.android.base.application.BaseApp
import com.android.base.helper.EnvHelper
import com.android.base.helper.Logger
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.torlania.cloud.application.App
import com.torlania.cloud.check.InitCheck
import com.torlania.cloud.component.service.InitializeService
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.loader.RemoteLoader
import com.torlania.cloud.remote.loader.VmConfLoader
import com.torlania.cloud.remote.model.VmAccessKey
import com.torlania.cloud.remote.model.VmConf
import codec.StringDecoder
import app.bootstrap.AppBootstrap
import app.common.ConfigChecks
import app.common.LocationTracker
import app.analytics.AnalyticsEvents
import app.bootstrap.SdkInitializer
import util.StringUtil
import y0.Bootstrap
import app.helpers.CrashReporter
import app.helpers.MediaScanSetting

class OppoInit : InitPresenter() {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * fromIndex is the attempt number: a failure at 0 retries once with 1, while a failure at 1
     * reports the error and passes it to the base observer, and fetchVmConf is not called on that
     * path.
     */
    private fun fetchAccessKey(fromIndex: Int) {
        RemoteLoader.fetchDefaultAccessKey()
                .subscribe(object : ResponseObserver2<VmAccessKey>(disposables) {
                    override fun onSuccess(vmAccessKey: VmAccessKey?) {
                        vmAccessKey?.accessKey?.let {
                            App.user().setAccessKey(it).save()
                        }

                        // A response without a key is still reported, but start-up continues.
                        if (vmAccessKey?.accessKey == null) {
                            reportError()
                        }

                        // Only whether the keys are present is logged, not their values
                        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (App.user().accessKey != null) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (vmAccessKey?.accessKey != null))
                        // true marks a freshly fetched key, which makes enterApp skip the splash
                        // and navigateNext open login.
                        fetchVmConf(true)
                    }

                    override fun onFailure(apiException: ApiException) {
                        if (fromIndex == 0) {
                            fetchAccessKey(1)
                        } else {
                            reportError()
                            super.onFailure(apiException)
                        }
                        CrashReporter.report(Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + fromIndex + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + apiException.displayMessage))
                    }
                })
    }

    private fun fetchVmConf(isFirstLaunch: Boolean) {
        // Ad config loads before VmConf. A failure also initialises the SDK and enters the app, so
        // start-up isn't blocked, but the saved review flag is not updated in that case.
        VmConfLoader.loadAdConfig().andThen(VmConfLoader.loadVmConf())
                .subscribe(object : ResponseObserver2<VmConf>(disposables) {
                    override fun onFailure(apiException: ApiException) {
                        SdkInitializer.initSdk()
                        enterApp(isFirstLaunch)
                    }

                    override fun onSuccess(vmConf: VmConf?) {
                        vmConf?.cache()
                        val isRemb = this@OppoInit.isRembEnabled(vmConf?.shenHe)
                        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isRemb)
                        App.configRemb().setReviewEnabled(isRemb).save()

                        SdkInitializer.initSdk()
                        enterApp(isFirstLaunch)
                    }
                })
    }

    private fun fetchInitialData() {
        if (StringUtil.isEmpty(App.user().accessKey)) {
            fetchAccessKey(0)
        } else {
            fetchVmConf(false)
        }
    }

    override fun launch(mainPage: Boolean) {
        if (!ConfigChecks.isRembEnabled()) {
            applyConfig(mainPage)
        }
        initApp()
    }


    override fun startInit() {
        goOn()
    }

    override fun onDestroy() {
        LocationTracker.clearCallbacks()
        handler.removeCallbacksAndMessages(null)
    }

    @Synchronized
    override fun enterAppDelayed(lockForDate: Long, lockForYear: Boolean) {
        handler.postDelayed({ navigateNext(lockForYear) },
                lockForDate)
    }

    override fun onPermissionCheck() {
        if (MediaScanSetting.isEnabled()) {
            view!!.showPermissionHit()
            return
        }
        goOn()
    }

    private fun enterApp(mainPage: Boolean) {
        val launchCount = Pref.getInt("splash_show_times", 0)
        // Any true condition skips the splash after 800 ms. For example, with isShowAd 2 and
        // nothing else true, counts 0 and 1 skip it and the third launch, at count 2, shows it.
        if (mainPage || ConfigChecks.isRembEnabled() || (launchCount < VmConf.current().isShowAd) || App.configRemb().isSkipSplash()) {
            enterAppDelayed(800, mainPage)
        } else {
            showSplash(mainPage)
        }
        // Incremented after the decision, so the comparison above sees only earlier launches.
        Pref.edit().putInt("splash_show_times", launchCount + 1)
                .apply()

        AnalyticsEvents.trackSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        if (!ConfigChecks.isRembEnabled()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun navigateNext(isFirstLaunch: Boolean) {
        // Only a stored key together with a known, non-anonymous user reaches the main game; every
        // other case goes to login.
        if (isFirstLaunch || StringUtil.isEmpty(App.user().userId) || App.isAnonymous()) {
            view!!.goLogin(false)
        } else {
            view!!.goMainGame()
        }
    }

    private fun goOn() {
        Bootstrap.load { stamp ->
            AnalyticsEvents.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + stamp)
            InitCheck.checkLock { lock ->
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // A true lock launches straight away; otherwise checkPermission re-checks the lock
                // via getLockEnabled before asking the view for permission.
                if (lock) launch(false)
                else checkPermission(lock)
            }
        }
    }

    private fun showSplash(isFirstLaunch: Boolean) {
        view!!.showSplash(isFirstLaunch)

    }

    private fun checkPermission(mainPage: Boolean) {
        requestPermissionOrStart()
    }

    private fun requestPermissionOrStart() {
        if (InitCheck.getLockEnabled()) {
            launch(false)
        } else {
            view?.applyForPermission()
        }
    }

    private fun initApp() {
        AppBootstrap.initialize()
        val now = System.currentTimeMillis()

        val appVerCode = Pref.getInt("app_launch_count")
        Pref.edit().putInt("app_launch_count", appVerCode + 1).apply()

        App.setShowLog(Pref.getBoolean("show_log", false))
        // Analytics, the delayed service start and location tracking run only with the lock off;
        // the service start is posted on the handler, so onDestroy within 3 s cancels it.
        if (!InitCheck.getLockEnabled()) {
            AnalyticsEvents.trackStartup()
            AnalyticsEvents.trackPairOther(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (EnvHelper.isEnabled()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            handler.postDelayed({
                InitializeService.start(BaseApp.instance())
            }, 3000)

            LocationTracker.start()
        }
        // Runs whether or not the lock is on, and is the path that leads on to enterApp.
        fetchInitialData()
    }

}
