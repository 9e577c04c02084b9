/*
 * Drives the launch-time login flow. A received code first binds the current user's tracking id
 * for ad events, then starts login. The login outcome either opens the main screen or starts the
 * Wx login. Both paths record an analytics pair, and both report an error when the stored user has
 * no userId.
 */
package com.torlania.cloud.about_cocos.pager.login

import adsdk.service.AdEventTracker
import android.content.Intent
import app.analytics.AnalyticsEvents
import app.common.ConfigChecks
import codec.StringDecoder
import com.torlania.cloud.application.App
import util.StringUtil

class LaunchPresenter : LoginPresenter() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    protected override fun onAttached() {}
    protected override fun onWxCode(code: String?) {
        // The tracking id is read from the user App holds before login runs.
        AdEventTracker.bindUser(App.user().getTrackingId())
        login(code)
    }

    override fun onLoginSuccess() {
        // The busy flag makes this a one-shot handler: it is set here and never cleared in this
        // class, so any later success call returns at once.
        if (busy) {
            return
        }
        busy = true
        // When privacy is pending the user goes straight to main; otherwise the Wx login is
        // started instead.
        if (ConfigChecks.isPrivacyPending()) {
            view?.goMain()
            if (StringUtil.isEmpty(App.user().userId)) {
                reportError(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            AnalyticsEvents.trackPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        } else {
            startWxLogin()
            AnalyticsEvents.trackPair(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
    }

    /**
     * Failure still asks the view to open main, after reporting an error if no userId is stored.
     */
    override fun onLoginFailure() {
        if (StringUtil.isEmpty(App.user().userId)) {
            reportError(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        view?.goMain()
        AnalyticsEvents.trackPair(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
    }

    override fun detach() {
        super.detach()
    }
}
