/*
 * Runs the launch screen and chooses where the app goes next. In initView, SecurityCheck and a
 * time check decide the path: either a one-time agreement dialog that leads to the class opened by
 * goPlant, or a ConfigContext tied to the lifecycle with this activity as its SplashView. The
 * other overrides handle that path's steps: the permission request with a cooldown of days, the
 * privacy hint, the splash ad, and the final jump to login, the game or goPlant. SubscribeHelper
 * attaches the activity in initView and detaches it in onDestroy.
 */
package com.torlania.cloud.about_cocos.pager

import android.Manifest
import ad.AdRequest
import analytics.UmengHelper
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import callback.AdCallback
import com.android.base.application.BaseApp
import com.android.base.helper.ClockHelper
import com.android.base.helper.Logger
import com.android.base.helper.NetworkState
import com.android.base.helper.Pref
import com.android.base.helper.StatusHelper
import com.android.base.helper.ToastHelper
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.base.BaseAdaptActivity
import com.torlania.cloud.about_cocos.pager.initialize.ConfigContext
import com.torlania.cloud.about_cocos.pager.initialize.SplashView
import com.torlania.cloud.about_cocos.pager.login.LoginActivity
import com.torlania.cloud.about_cocos.pop.NDialog
import com.torlania.cloud.application.App
import com.torlania.cloud.check.SecurityCheck
import com.torlania.cloud.check.checkTimeOver
import com.torlania.cloud.check.runProcess
import com.torlania.cloud.proxy.PrivacySentryGuard
import com.torlania.cloud.support_tech.browser.BrowserActivity
import com.torlania.cloud.remote.model.VmAdInfo
import common.AgreementUrls
import common.AppCmd
import app.common.PermissionHelper
import common.SubscribeHelper
import app.helpers.MediaChangeWatcher
import app.helpers.MediaScanSetting
import app.helpers.PermissionReporter
import org.cocos2dx.javascript.AppActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.PermissionRequester
import sdk.SdkBootstrap
import startup.AppBootstrap
import codec.StringDecoder
import style.AdStyle

class SplashActivity : BaseAdaptActivity(), SplashView {

    /**
     * Stays null until createConfigContext runs, and on the agreement-dialog path it is never
     * created, so every configContext?. call there does nothing. It is not private so the
     * companion helpers can reach it.
     */
    var configContext: ConfigContext? = null
    private var adContainer: FrameLayout? = null
    private var splashContainer: ViewGroup? = null
    /**
     * Starts at 0, so the first back press is always far outside the double-press window and only
     * shows the toast.
     */
    private var lastBackPressTime: Long = 0L
    /**
     * Built lazily by getHelper; do not read it directly.
     */
    private var helper: StatusHelper? = null

    @SuppressLint("CheckResult")
    override fun applyForPermission() {
        // A day count, compared with the day stored under "permission_refused_day" to space out
        // repeat requests.
        val nowInt = ClockHelper.instance().currentDay()
        val rxPermissions = PermissionRequester(this)
        val hasPhoneStatePermission = rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
        val hasStoragePermission = rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
        val hasLocationPermission = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

        if (!hasPhoneStatePermission || !hasStoragePermission || !hasLocationPermission) {
            // Ask again only when more than two days have passed since the last refusal
            val activity = this
            // Example: a refusal stored on day 100 gives 102 - 100 = 2 on day 102, so there is no
            // prompt. On day 103 the difference is 3 and the request runs again.
            if (nowInt - Pref.getInt("permission_refused_day") > 2) {
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                rxPermissions.request(
                            Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe { granted ->
                            onPermissionResult(nowInt, activity, rxPermissions, granted)
                        }
            } else {
                // Inside the cooldown the flow still goes on, with the same start(true) call used
                // after a request result.
                configContext?.start(true)
            }
        } else {
            // Reached only when all three permissions are already granted.
            afterPermissionGranted()
        }


        // Runs after either branch above, even while the permission prompt is still open, so the
        // network report does not wait for the user.
        val networkStatus = if (NetworkState.isConnected()) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        UmengHelper.reportPairOther(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            networkStatus
        )
        // Sets up the watcher only if it is not ready yet, so repeat launches do not initialize it
        // twice.
        val init = MediaChangeWatcher.isReady()
        if (!init) {
            MediaChangeWatcher.init(BaseApp.instance())
        }
    }

    fun afterPermissionGranted() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        configContext?.start(true)
    }

    override fun shouldInitSdk() = false

    /**
     * The target class name is the package name plus a decoded suffix. finish() keeps the splash
     * screen off the back stack.
     */
    override fun goPlant() {
        val intent = Intent()
        val pkg = packageName
        intent.setClassName(this, pkg + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        startActivity(intent)
        finish()
    }

    override fun goLogin(startAd: Boolean) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        LoginActivity.start(this, startAd)
        finish()
    }

    override fun goMainGame() {
        Logger.log(
            TAG,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + SecurityCheck.isClean()
        )
        // When the check is not clean, runProcess shows the status helper at its start, hides it
        // through the second callback, and then starts the game in the trailing lambda. A clean
        // result starts the game directly.
        if (!SecurityCheck.isClean()) {
            runProcess(
                activity = this,
                scope = lifecycleScope,
                content = StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                name = StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                onRungInit = { getHelper()?.show() },
                yeeesdsfsf = { getHelper()?.hide() }) {
                startAppActivity()
            }
        } else {
            startAppActivity()
        }
    }

    override fun initView() {
        SubscribeHelper.attach(this)
        adContainer = findViewById(R.id.ad_container)
        // Hosts the StatusHelper created in getHelper, so it must be set before goMainGame can
        // show progress.
        splashContainer = findView(R.id.login_container)

        // Shows a decoded prefix followed by the user id, or by an empty string when App.userId()
        // returns null.
        findViewById<TextView>(R.id.tv_app_version)?.apply {
            val prefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val userId = App.userId()
            text = prefix + (userId ?: "")
        }

        // When flagged, the time check decides between the agreement dialog and the normal start
        if (SecurityCheck.isSuspicious()) {
            // A true result sends the user to the agreement dialog, which never creates
            // configContext. Any other result takes the normal ConfigContext start.
            checkTimeOver {
                if (it) showAgreementDialog() else createConfigContext()
            }
        } else {
            createConfigContext()
        }
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionHelper.handleActivityResult(this, requestCode, resultCode, data)
    }

    override fun isBaseOnWidth() = true

    override fun getSizeInDp() = 360f

    override val isRootCheckEnabled = false

    override fun getLayoutId() = R.layout.activity_splash

    /**
     * Both link callbacks open an agreement page in the in-app browser and send a report. The
     * trailing lambda, which runs when the dialog is accepted, goes on through
     * proceedWithoutPermission.
     */
    override fun showPermissionHit() {
        val userUrl = AgreementUrls.userAgreementUrl()
        val privacyUrl = AgreementUrls.privacyUrl()
        NDialog.showFirstOpenHint(this, object : NDialog.ClickSpanListener {
            override fun onPositive() {
                BrowserActivity.start(
                    context = this@SplashActivity,
                    url = userUrl,
                    title = userUrl
                )

                UmengHelper.reportPair(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }

            override fun onNegative() {
                BrowserActivity.start(
                    context = this@SplashActivity,
                    url = privacyUrl,
                    title = privacyUrl
                )

                UmengHelper.reportPair(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
        }) {
            proceedWithoutPermission(this)
        }
    }

    override fun showSplash(isNet: Boolean) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The ad loads into adContainer. Both onFinish and the error handler call navigate(0,
        // isNet), so navigation goes on whether the ad plays or fails. onShow adds no step.
        AdRequest.create(
            this,
            VmAdInfo.PN_SPLASH,
            0,
            adContainer,
            AdStyle.DEFAULT,
            object : AdCallback {
                override fun onShow() {
                }

                override fun onFinish() {
                    configContext?.navigate(0, isNet)
                }
            })
            .onError { msg ->
                onAdResult(this, isNet, msg)
            }
            .load()
    }

    private fun createConfigContext() {
        // Bound to this activity's lifecycle, then attached with the activity as its SplashView.
        configContext = ConfigContext(lifecycle)
        configContext?.attach(this)
    }

    private fun showAgreementDialog() {
        // The "agreement_first" flag in private prefs stays true until the dialog is first
        // accepted. After that, later launches skip the dialog and go straight to goPlant.
        val sp = getSharedPreferences("agreement", Context.MODE_PRIVATE)
        val first = sp.getBoolean("agreement_first", true)
        if (!first) {
            MediaChangeWatcher.init(BaseApp.instance())
            goPlant()
            return
        }
        val userUrl = AgreementUrls.userAgreementUrl()
        val privacyUrl = AgreementUrls.privacyUrl()
        NDialog.showFirstOpenHint(this, object : NDialog.ClickSpanListener {
            override fun onNegative() {
                BrowserActivity.start(
                    context = this@SplashActivity,
                    url = privacyUrl,
                    title = privacyUrl
                )
                UmengHelper.reportPair(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }

            override fun onPositive() {
                BrowserActivity.start(
                    context = this@SplashActivity,
                    url = userUrl,
                    title = userUrl
                )
                UmengHelper.reportPair(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
        }) {
            proceedAfterAgreement(this, sp)
        }
    }

    /**
     * Creates the helper once on first use. If splashContainer was not found, create is still
     * called with null.
     */
    private fun getHelper(): StatusHelper? {
        if (helper == null) {
            helper = StatusHelper.create(splashContainer)
        }
        return helper
    }

    private fun startAppActivity() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // The extra app and SDK bootstrap runs only when AppCmd enables it. Both paths then open
        // AppActivity and close the splash screen.
        if (AppCmd.isRembEnabled()) {
            AppBootstrap.initialize()
            SdkBootstrap.initSdk()
        }
        AppActivity.start(this)
        finish()
    }

    companion object {
        /**
         * The window, in milliseconds, in which a second back press closes the screen.
         */
        const val DOUBLE_BACK_PERIOD = 1_000L
        private val TAG: String = StringDecoder.decode(byteArrayOf(),byteArrayOf())

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The flag is written after goPlant; finish() does not stop this method, so the write
         * still runs.
         */
        private fun proceedAfterAgreement(activity: SplashActivity, sp: SharedPreferences) {
            MediaChangeWatcher.init(BaseApp.instance())
            activity.goPlant()
            sp.edit().putBoolean("agreement_first", false).apply()
        }

        private fun onPermissionResult(
            nowInt: Int,
            activity: SplashActivity,
            rxPermissions: PermissionRequester,
            granted: Boolean?
        ) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Any result other than true, whether false or null, stores today as the refusal day
            // and restarts the cooldown. Start runs in every case.
            if (granted != true) {
                Pref.edit().putInt("permission_refused_day", nowInt).apply()
            }
            activity.configContext?.start(true)

            PermissionReporter.report(rxPermissions)
        }

        /**
         * Does nothing while configContext is null. Otherwise it sets up the watcher, starts the
         * guard and turns media scanning off, all before initialize().
         */
        private fun proceedWithoutPermission(activity: SplashActivity) {
            if (activity.configContext != null) {
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                MediaChangeWatcher.init(BaseApp.instance())
                PrivacySentryGuard.startHookIfIdle()
                MediaScanSetting.isEnabled = false
                activity.configContext!!.initialize()
            }
        }

        /**
         * Makes the same navigate call as the ad's onFinish, with the isNet value passed in as
         * show.
         */
        private fun onAdResult(activity: SplashActivity, show: Boolean, msg: String) {
            if (activity.configContext != null) {
                activity.configContext!!.navigate(0, show)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(message: String?) {
        // The first matching message sets isStop, and later matching messages return early. Other
        // messages are ignored.
        if(message == StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
            if(isStop) {
                return
            }
            isStop = true
        }
    }

    private var isStop: Boolean = false

    private fun handleBackPress() {
        val current = System.currentTimeMillis()
        // Example: a press at 5000 ms shows the toast, and one at 5800 ms (gap of 800, within
        // 1000) closes the screen. A press at 6500 ms instead would show the toast again. The time
        // is updated on every press.
        if (current - lastBackPressTime <= DOUBLE_BACK_PERIOD) {
            finish()
        } else {
            ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        lastBackPressTime = current
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to PermissionHelper after the base class has handled them.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the attach in initView, so events stop arriving once the activity is destroyed.
        SubscribeHelper.detach(this)
    }
}
