/*
 * Builds an about screen on top of BaseAdaptActivity, which receives the layout id from
 * getLayoutId and the view setup in initView. onCreate changes the window before handing off to
 * the base class. initView fills the version and license labels from ClientInfo and VmConf and
 * routes the close button and both link labels to the single onClick. That dispatcher either
 * finishes the activity or opens BrowserActivity with a URL from AppUrls and then records an
 * analytics pair.
 */
package com.torlania.cloud.about_cocos.pager

import app.analytics.AnalyticsEvents
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import client.ClientInfo
import codec.StringDecoder
import com.torlania.cloud.about_cocos.base.BaseAdaptActivity
import com.torlania.cloud.about_cocos.view.ActionBarView
import com.torlania.cloud.remote.model.VmConf
import com.torlania.cloud.support_tech.browser.BrowserActivity
import com.kwad.sdk.R
import common.AppUrls
import app.common.ConfigChecks

class AboutActivity : BaseAdaptActivity(), View.OnClickListener {

    companion object {
        /**
         * JvmStatic lets Java callers write AboutActivity.start(context) without going through
         * Companion; the intent carries no flags, so a non-Activity context may be refused by
         * Android.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_about_content
    }

    override fun initView() {
        // Each step in this chain is guarded with ?., so a null return from setUpIcon or setTitle
        // silently skips the remaining setup; the up icon closes the screen through onCloseClick.
        findView<ActionBarView>(R.id.action_bar)?.apply {
            setUpIcon(R.drawable.common_ic_back_colorful)?.setTitle(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )?.setUpClickListener { onCloseClick(it) }
        }
        findView<TextView>(R.id.about_labeL_version)?.text = getString(
            R.string.about_label_version, StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // Both link labels share this activity as their listener, so onClick tells them apart by
        // view id.
        findView<TextView>(R.id.about_action_user_agreement)?.run {
            setOnClickListener(this@AboutActivity)
        }
        findView<TextView>(R.id.about_action_private_policy)?.run {
            setOnClickListener(this@AboutActivity)
        }

        val aboutVersion = findView<TextView>(R.id.about_label_version)
        val aboutLicense = findView<TextView>(R.id.about_label_license)
        // Unlike findView, this result is used without a null check, so the layout must contain
        // about_action_close or setOnClickListener throws.
        val aboutClose = findViewById<View>(R.id.about_action_close)
        aboutClose.setOnClickListener(this)
        aboutVersion?.text = ClientInfo.get().version()

        // Both branches currently resolve the company name the same way
        val cpStr = if (ConfigChecks.isCfgPrefixC()) {
            if (VmConf.load().company != null) VmConf.load().company else ClientInfo.get().company()
        } else {
            if (VmConf.load().company != null) VmConf.load().company else ClientInfo.get().company()
        }
        // Kotlin's nullable String plus turns a null cpStr into the text null at the start of the
        // label.
        aboutLicense?.text = cpStr + StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private fun onCloseClick(it: View) {
        finish()
    }


    /**
     * Only the three ids below act; a click from any other view falls through and does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.about_action_close -> {
                finish()
            }

            // The page is launched before the event is tracked, so the analytics call runs while
            // the browser is already starting.
            R.id.about_action_user_agreement -> run {
                BrowserActivity.launch(this, AppUrls.primaryUrl())
                AnalyticsEvents.trackPair(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }

            R.id.about_action_private_policy -> run {
                BrowserActivity.launch(this, AppUrls.secondaryUrl())
                AnalyticsEvents.trackPair(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }

        }
    }

    /**
     * Android requires requestWindowFeature before any content view is set, so these window
     * changes run ahead of super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor =
            ContextCompat.getColor(this, R.color.white)
        super.onCreate(savedInstanceState)
    }
}
