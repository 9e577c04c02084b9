/*
 * Provides a developer settings screen that opens when a second view is touched within 3 seconds
 * of a first, with the timing held in one shared companion timestamp. Picking an environment
 * writes it to Pref under NetworkState.KEY, then logs the user out and restarts at SplashActivity.
 * Two switches apply log and ad-debug flags immediately and persist them in Pref. Tapping rows
 * copies user or config values to the clipboard. refreshInfo fills the labels from App, VmConf,
 * DeviceInfo and AdIds and highlights the environment currently in use.
 */
package com.torlania.cloud.about_cocos.pager

import ads.AdIds
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import codec.StringDecoder
import com.android.base.helper.ClipboardHelper
import com.android.base.helper.Pref
import com.android.base.helper.ToastHelper
import com.android.base.net.ApiEnv as NetworkState
import com.torlania.cloud.about_cocos.base.BaseAdaptActivity
import com.torlania.cloud.application.App
import com.torlania.cloud.remote.model.VmConf
import com.kwad.sdk.R
import app.common.ConfigChecks
import device.DeviceInfo
import app.helpers.ActivityStack
import logging.AdLogger
import touch.OnTouchCallback

class EasterAggActivity : BaseAdaptActivity(), View.OnClickListener {

    /**
     * These view references stay null until initView assigns them, and every later use goes
     * through ?. to tolerate a layout that lacks one.
     */
    var vProduction: TextView? = null
    var vStaging: TextView? = null
    var vTest: TextView? = null
    var vDev: TextView? = null
    var vPhone: TextView? = null
    var vMarket: TextView? = null
    var vLbs: TextView? = null
    var vAccessKey: TextView? = null
    var vWechatId: TextView? = null
    var vGameSource: TextView? = null
    private var info: TextView? = null

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EasterAggActivity::class.java)
            context.startActivity(intent)
        }

        // Touching logo and then timeText within 3 seconds opens this screen
        fun setEasterAgg(fragment: Activity?, logo: View?, timeText: View?) {
            logo?.setOnTouchListener(OnTouchCallback {
                lastClickTime = System.currentTimeMillis()
            })
            timeText?.setOnTouchListener(OnTouchCallback {
                if (System.currentTimeMillis() - lastClickTime < 3000) {
                    fragment?.let {
                        start(it)
                    }
                }
            })
        }

        /**
         * The timestamp lives in the companion, so every setEasterAgg registration in the process
         * reads and writes the same value. A logo touch on one screen therefore arms the timeText
         * of another.
         */
        private var lastClickTime: Long = 0
    }

    private fun openPopTest(it: View) {
        PopTestActivity.start(this@EasterAggActivity)
    }

    override fun getLayoutId(): Int {
        return R.layout.about_activity_easter_agg
    }

    override fun initView() {
        vProduction = findView(R.id.config_production)
        vStaging = findView(R.id.config_staging)
        vTest = findView(R.id.config_test)
        vDev = findView(R.id.config_dev)
        vPhone = findView(R.id.config_phone)
        vWechatId = findView(R.id.config_wechat_id)
        vMarket = findView(R.id.config_market)
        vLbs = findView(R.id.config_lbs)
        vAccessKey = findView(R.id.config_account_key)
        vGameSource = findView(R.id.config_media_source)

        val vLogSwitch = findView<Switch>(R.id.config_log_switch)
        val vDebugSwitch = findView<Switch>(R.id.config_debug_switch)
        info = findView(R.id.config_info)
        // Clicking this view leads on to PopTestActivity.
        val someSecretMe = findView<View>(R.id.someSecretMe)
        someSecretMe?.setOnClickListener {
            openPopTest(it)
        }

        vProduction?.setOnClickListener(this)
        vStaging?.setOnClickListener(this)
        vTest?.setOnClickListener(this)
        vDev?.setOnClickListener(this)
        vAccessKey?.setOnClickListener {
            copyAccessKey(it)
        }
        vWechatId?.setOnClickListener {
            copyWechatId(it)
        }
        vGameSource?.setOnClickListener {
            copyGameSource(it)
        }

        // The stored value is applied before the listener is attached, so restoring the switch
        // does not fire onLogSwitch or rewrite Pref.
        vLogSwitch?.isChecked = Pref.getBoolean(
            "show_log", false
        )
        vLogSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onLogSwitch(
                buttonView, isChecked
            )
        }

        // The same order applies here, so restoring the ad-debug switch does not reset
        // AdLogger.enabled.
        vDebugSwitch?.isChecked = Pref.getBoolean(
            "ad_debug", false
        )
        vDebugSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            onDebugSwitch(
                buttonView, isChecked
            )
        }
        // Runs last, after every label reference has been assigned, so refreshInfo can fill all of
        // them.
        refreshInfo()
    }

    /**
     * The dev branch returns before any write, so only production, staging and test ever reach
     * Pref from here.
     */
    override fun onClick(v: View) {
        var netEnv: String? = null
        when (v.id) {
            R.id.config_production -> {
                netEnv = NetworkState.PRODUCTION
            }

            R.id.config_staging -> {
                netEnv = "staging"
            }

            R.id.config_test -> {
                netEnv = "test"
            }

            R.id.config_dev -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return
            }
        }

        // commit writes synchronously and reports success, so logout and restart happen only after
        // the new environment is stored. A failed write leaves the session and the environment
        // unchanged.
        val committed = Pref.edit()
            .putString(NetworkState.KEY, netEnv)
            .commit()
        if (committed) {
            doLogoutClearLocalData()
        }
    }

    /**
     * The user is logged out before SplashActivity starts, so the app restarts without the old
     * session.
     */
    private fun doLogoutClearLocalData() {
        App.logout()
        ActivityStack.getActivities()
        SplashActivity.start(this)
    }

    private fun copyAccessKey(it: View) {
        ClipboardHelper.copy(App.user().accessKey())
        ToastHelper.show(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    private fun copyWechatId(it: View) {
        ClipboardHelper.copy(App.user().wechatId())
        ToastHelper.show(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    private fun copyGameSource(it: View) {
        ClipboardHelper.copy(App.configRemb().gameSource())
        ToastHelper.show(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    /**
     * The new flag takes effect in App immediately; apply persists it asynchronously without a
     * success result.
     */
    private fun onLogSwitch(buttonView: CompoundButton?, isChecked: Boolean) {
        App.setShowLog(isChecked)
        Pref.edit().putBoolean(
            "show_log", isChecked
        ).apply()
    }

    /**
     * AdLogger.enabled changes at once, and the Pref value restores it the next time this screen
     * builds the switch.
     */
    private fun onDebugSwitch(buttonView: CompoundButton?, isChecked: Boolean) {
        AdLogger.enabled = isChecked
        Pref.edit().putBoolean(
            "ad_debug", isChecked
        ).apply()
    }

    /**
     * isTest is the negation of a Pref flag that defaults to false, so it reads true when that
     * flag has never been stored.
     */
    private fun refreshInfo() {
        val isTest =
            !Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)

        vPhone?.text = (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isTest +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ConfigChecks.isAgreementPending() +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().channel() +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ConfigChecks.isPrivacyPending()
                ).trimIndent()

        vWechatId?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().wechatId()

        vAccessKey?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().accessKey()

        // App.isRestrict only chooses which prefix text leads the location line; the location and
        // its detail are shown in either case.
        vLbs?.text = (if (App.isRestrict()) StringDecoder.decode(byteArrayOf(), byteArrayOf())
        else StringDecoder.decode(byteArrayOf(), byteArrayOf())) +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().location() +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().locationDetail()

        vMarket?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + DeviceInfo.id() +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().market() +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().channel()

        // Collects the whole remote config and the ad id summaries into one block separated by
        // blank lines for the info view.
        val builder = StringBuilder()
            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb())
            .append("\n\n")
            .append(
                (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + VmConf.load().androidAdIds +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + AdIds.summary() + "\n    "
                        ).trimIndent()
            )
            .append("\n\n")
        info?.text = builder.toString()


        // Any environment type other than test, dev or staging, including an unknown one,
        // highlights production. Selection is only ever set to true, which is enough because
        // refreshInfo runs once from initView.
        when (NetworkState.currentType()) {
            "test" -> vTest?.isSelected = true
            "dev" -> vDev?.isSelected = true
            "staging" -> vStaging?.isSelected = true
            else -> vProduction?.isSelected = true
        }
    }
}
