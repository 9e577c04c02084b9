/*
 * Process-wide holder for a login listener and a weakly referenced activity, with static members
 * for Java callers.
 */
package com.torlania.cloud.about_cocos.pager.login

import android.app.Activity
import app.common.ConfigChecks
import java.lang.ref.WeakReference

object LoginManager {
    @JvmField
    var listener: LoginListener? = null
    @JvmField
    var activityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun clearSession() {
    }

    @JvmStatic
    fun release() {
        ConfigChecks.isSignatureMatched()
    }
}
