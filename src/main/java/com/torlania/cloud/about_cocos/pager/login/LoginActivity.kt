/*
 * Runs the login screen. It picks a layout from a config flag and connects the head image, the
 * agreement and privacy links, the checkbox and the anonymous entry to click handlers. Login
 * decisions go to a LoginContext tied to this activity's lifecycle, and that context reports back
 * through the LoginView methods showLoading, hideLoading and goMain. A login action goes ahead
 * only once the agreement box is ticked, either directly or from the read-protocol dialog. A back
 * press finishes the screen at once when it was launched from outside; otherwise a second press
 * within one second exits the app.
 */
package com.torlania.cloud.about_cocos.pager.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsEvents
import app.common.ConfigChecks
import app.common.EventBusHelper
import config.LinkConfig
import app.helpers.ActivityStack
import com.android.base.helper.Logger
import com.android.base.helper.StatusHelper
import com.android.base.helper.ToastHelper
import com.android.base.helper.ViewUtils
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.base.BaseAdaptActivity
import com.torlania.cloud.about_cocos.pager.EasterAggActivity
import com.torlania.cloud.about_cocos.pop.NDialog
import com.torlania.cloud.application.App
import com.torlania.cloud.check.InitCheck
import com.torlania.cloud.check.SecurityCheck
import com.torlania.cloud.check.runProcess
import com.torlania.cloud.support_tech.browser.BrowserActivity
import codec.StringDecoder
import org.cocos2dx.javascript.AppActivity
import adsdk.service.AdEventTracker

/**
 * Implements LoginView so LoginContext can drive loading and navigation, and acts as the click
 * listener for several views, which onClick tells apart by id.
 */
class LoginActivity : BaseAdaptActivity(), View.OnClickListener,
    LoginView {

    /**
     * Created lazily over container by getLoadingHelper; handleBack and onDestroy use safe calls,
     * so they do nothing if loading was never shown.
     */
    private var loadingHelper: StatusHelper? = null
    private var container: ViewGroup? = null
    /**
     * Read from the launch intent in initView; when true, back finishes only this screen and
     * enterApp skips starting AppActivity.
     */
    private var fromOutside = false
    /**
     * Starting at 0 makes the first back press always land in the hint branch, since the gap is
     * far above one second.
     */
    private var lastBackTime = 0L
    private var privacyView: TextView? = null
    private var agreeBox: CheckBox? = null
    /**
     * Created in initView once the views exist; its constructor registers it on this activity's
     * lifecycle.
     */
    private var loginContext: LoginContext? = null

    override fun shouldInitSdk() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdEventTracker.track()
    }

    // A second back press within DOUBLE_BACK_PERIOD exits, otherwise a hint is shown
    private fun handleBackPress() {
        // Example: presses at 5000 ms and 5800 ms give a diff of 800, within 1000, so the app
        // exits; presses at 5000 ms and 7000 ms give 2000 and only show the hint.
        val now = System.currentTimeMillis()
        val diff = now - lastBackTime

        if (diff <= DOUBLE_BACK_PERIOD) {
            ActivityStack.exitApp()
        } else {
            ToastHelper.showShort(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        // Updated in both branches, so each hint press starts a fresh one-second window.
        lastBackTime = now
    }

    /**
     * Reference size of 375 returned to the base class, which isBaseOnWidth marks as a width.
     */
    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        // The same flag gates the small-screen margin changes, so those changes apply only with
        // the activity_login layout.
        return if (isRembEnabled()) {
            R.layout.activity_login_ai
        } else {
            R.layout.activity_login
        }
    }

    override fun initView() {
        // Defaults to false when the extra is absent, so such a launch takes the double-back exit
        // path.
        fromOutside = intent.getBooleanExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)

        container = findView(R.id.lay_root) as ViewGroup?
        val head = findView(R.id.iv_head) as ImageView?

        val authBtn = findView(R.id.tv_auth) as TextView?
        val privacyBtn = findView(R.id.tv_user_privacy) as TextView?
        val agreeText = findView(R.id.tv_read_agree) as TextView?
        agreeBox = findView(R.id.cb_agree) as CheckBox?
        agreeBox?.isChecked = SecurityCheck.isAllowed(InitCheck.getLockEnabled())

        privacyView = findView(R.id.tv_into_anonymous) as TextView?

        val drawableRes = if (ConfigChecks.isAgreementPending()) {
            R.drawable.login_btn_usual
        } else {
            R.drawable.login_btn
        }
        head?.setImageResource(drawableRes)

        // Tapping the agreement text flips the checkbox directly instead of going through onClick.
        agreeText?.setOnClickListener { toggleAgreement(it) }
        head?.setOnClickListener(this)
        head?.let { startPulseAnimation(it) }
        authBtn?.setOnClickListener(this)
        privacyBtn?.setOnClickListener(this)
        privacyView?.setOnClickListener(this)
        ViewUtils.applyStyle(privacyView)

        applyStatusBarStyle()

        AnalyticsEvents.trackSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        // Must be set up before any click reaches onClick, which calls loginContext; bindView
        // attaches this activity as the presenter's view.
        loginContext = LoginContext(this.lifecycle)
        loginContext!!.bindView(this)

        head?.let { adjustImageMargin(it) }
        // cb_agree is passed without a null check, so the chosen layout is expected to contain it.
        adjustViewMargin(findViewById<View>(R.id.cb_agree))

        val easterEggView = findView<View>(R.id.easter_egg)
        val hotSpotView = findView<View>(R.id.easter_egg_hot_spot)
        // The easter egg is wired only when both views exist in the chosen layout.
        if (easterEggView != null && hotSpotView != null) {
            EasterAggActivity.setEasterAgg(this, easterEggView, hotSpotView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the presenter through loginContext.
        loginContext?.handleActivityResult(requestCode, resultCode, data)
    }

    private fun isRembEnabled(): Boolean {
        return App.configRemb().isEnabled
    }

    /**
     * Example: at density 2.75, 109 dp becomes round(299.75) = 300 px.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return Math.round(dp * scale)
    }

    private fun adjustImageMargin(img: ImageView) {
        val height = screenHeight()
        val dpHeight = pxToDp(height)
        // Example: a height of 1920 px at density 3 is 640 dp, below 667, so the head's bottom
        // margin becomes 109 dp when isRembEnabled is false.
        if (!isRembEnabled() && dpHeight < 667) {
            val params = img.layoutParams ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Requires the parent to use margin layout params; any other type makes this cast
            // throw ClassCastException.
            val margin = params as android.view.ViewGroup.MarginLayoutParams
            margin.bottomMargin = dpToPx(109)
            img.layoutParams = margin
        }
    }

    private fun adjustViewMargin(view: View) {
        val height = screenHeight()
        val dpHeight = pxToDp(height)
        // Same small-screen rule as adjustImageMargin, but it sets a 26 dp bottom margin.
        if (!isRembEnabled() && dpHeight < 667) {
            val params = view.layoutParams ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            var margin = params as android.view.ViewGroup.MarginLayoutParams
            margin.bottomMargin = dpToPx(26)
            view.layoutParams = margin
        }
    }

    private fun screenHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    private fun pxToDp(px: Int): Int {
        val scale = resources.displayMetrics.density
        // Example: 2340 px at density 3 gives 780 dp, above 667, so neither margin changes.
        return Math.round(px / scale)
    }

    override fun onBackPressed() {
        // super is not called, so the screen closes only through handleBack.
        handleBack()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_auth -> {
                BrowserActivity.launch(this, LinkConfig.agreementUrl(), LinkConfig.agreementTitle())
                AnalyticsEvents.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            R.id.tv_user_privacy -> {
                BrowserActivity.launch(this, LinkConfig.privacyUrl(), LinkConfig.privacyTitle())
                AnalyticsEvents.trackPair(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            // The anonymous entry always takes the retry path and only shows a toast while the box
            // is unticked.
            R.id.tv_into_anonymous -> if (agreeBox?.isChecked == true) {
                loginContext?.onLoginRetry()
            } else {
                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            R.id.iv_head -> {
                if (agreeBox?.isChecked == true) {
                    if (ConfigChecks.isAgreementPending()) {
                        loginContext?.onLoginRetry()
                    } else {
                        loginContext?.onLoginConfirmed()
                    }
                } else {
                    // Of the four lambdas, the first ticks the box and makes the same
                    // retry-or-confirm choice as the ticked branch, the second only logs, and the
                    // last two open the agreement and privacy pages.
                    NDialog.showReadProtocol(this,
                        {
                            agreeBox?.isChecked = true
                            if (ConfigChecks.isAgreementPending()) {
                                loginContext?.onLoginRetry()
                            } else {
                                loginContext?.onLoginConfirmed()
                            }
                        }, {
                            Log.e(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            )
                        }, {
                            BrowserActivity.launch(this, LinkConfig.agreementUrl(), LinkConfig.agreementTitle())
                        }, {
                            BrowserActivity.launch(this, LinkConfig.privacyUrl(), LinkConfig.privacyTitle())
                        })
                }
            }
        }
    }

    private fun enterApp() {
        // AppActivity starts only for a launch that was not from outside; in both cases finish
        // also sends the start event.
        if (!fromOutside) {
            AppActivity.Companion.start(this)
        }
        finish()
    }

    var anim: Animator? = null

    private fun stopAnim() {
        anim?.let {
            // Listeners are removed before cancel, so the discarded set delivers no cancel or end
            // callbacks.
            it.removeAllListeners()
            it.cancel()
            anim = null
        }
    }

    private fun startPulseAnimation(view: View) {
        // Cancels any earlier pulse, so repeated calls never stack two infinite animations.
        stopAnim()

        val scaleX = ObjectAnimator.ofFloat(
            view,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            1f, 1.1f, 1f
        )

        val scaleY = ObjectAnimator.ofFloat(
            view,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            1f, 1.1f, 1f
        )

        // Repeats are set on the child animators because the set itself has no repeat count; each
        // cycle scales 1 to 1.1 and back over 1500 ms.
        scaleX.repeatCount = ObjectAnimator.INFINITE
        scaleY.repeatCount = ObjectAnimator.INFINITE

        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 1500
            interpolator = PathInterpolator(0.32f, 0.06f, 0.66f, 0.9f)
            start()
        }.also { anim = it }
    }

    private fun getLoadingHelper(): StatusHelper {
        if (loadingHelper == null) {
            // Uses container, so initView must have run first; later calls reuse the same
            // instance.
            loadingHelper = StatusHelper.create(container)
        }
        return loadingHelper!!
    }

    override fun showLoading() {
        getLoadingHelper().showLoading()
    }

    override fun hideLoading() {
        getLoadingHelper().hideLoading()
    }

    private fun toggleAgreement(view: View) {
        agreeBox?.let { checkbox ->
            checkbox.isChecked = !checkbox.isChecked
        }
    }

    companion object {

        /**
         * Milliseconds allowed between two back presses for handleBackPress to exit.
         */
        const val DOUBLE_BACK_PERIOD = 1000L

        /**
         * Both overloads add a boolean extra and start the activity from the given context; this
         * one always passes true.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, fromApp: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), fromApp)
            context.startActivity(intent)
        }
    }

    private fun applyStatusBarStyle() {
        // Shows the anonymous entry only while the agreement is pending and hides it otherwise.
        if (ConfigChecks.isAgreementPending()) {
            ViewUtils.show(privacyView)
        } else {
            ViewUtils.hide(privacyView)
        }
    }

    private fun handleBack() {
        // Hides loading only if the helper was already created.
        loadingHelper?.hideLoading()
        if (fromOutside) {
            finish()
        } else {
            handleBackPress()
        }
    }

    override fun finish() {
        // Runs on every finish path, including enterApp and a back press from outside, before the
        // base finish.
        EventBusHelper.sendStartEvent()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is released only if it was ever created.
        loadingHelper?.release()
    }

    override fun goMain() {
        Logger.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + SecurityCheck.isClean()
        )

        // Enters at once when the check passes; otherwise runProcess gets the lifecycle scope and
        // lambdas for showing loading, hiding it and entering the app.
        if (SecurityCheck.isClean()) {
            enterApp()
        } else {
            runProcess(
                this,
                lifecycleScope,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                {
                    this@LoginActivity.showLoading()
                },
                {
                    this@LoginActivity.hideLoading()
                },
                {
                    this@LoginActivity.enterApp()
                }
            )
        }
    }

}
