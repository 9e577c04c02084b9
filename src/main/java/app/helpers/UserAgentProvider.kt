/*
 * Caches the WebView user agent string, and returns "" outside the process whose name equals the
 * package name.
 */
package app.helpers

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.runtime.internal.StabilityInferred
import app.init.AppBootstrap
import com.android.base.application.BaseApp
import com.android.base.helper.SystemHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import util.StringUtil

@StabilityInferred(parameters = 0)
object UserAgentProvider {
    private var userAgent: String? = null

    @SuppressLint("CheckResult")
    fun getUserAgent(): String? {
        if (BaseApp.instance().applicationInfo.packageName != AppBootstrap.getProcessName(BaseApp.instance())) {
            return ""
        }
        if (StringUtil.isEmpty(userAgent)) {
            // The WebView is created only on the main thread; off it, loading is posted there and
            // this call returns the cached value, which stays null until that load runs.
            if (SystemHelper.isMainThread()) {
                try {
                    userAgent = WebView(BaseApp.instance()).getSettings().getUserAgentString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { num -> loadUserAgent(num) }
            }
        }
        // May stay null if creating the WebView threw.
        return userAgent
    }

    /**
     * Runs on the main thread through the Observable above; num is ignored.
     */
    private fun loadUserAgent(num: Int?) {
        try {
            userAgent = WebView(BaseApp.instance()).getSettings().getUserAgentString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
