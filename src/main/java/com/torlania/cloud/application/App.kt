package com.torlania.cloud.application

import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.torlania.cloud.data.AppConfigRemb

/** The app's Application: gives the code its config and the signed-in user. */
class App : BaseApp() {

    companion object {
        /** The app has a started activity in front (kept by the lifecycle manager). */
        @JvmStatic
        var isAppForeground: Boolean = false

        /** Signs the user out: the stored session is forgotten. */
        @JvmStatic
        fun logout() = user().logout()

        @JvmStatic
        fun setShowLog(show: Boolean) = Logger.setShown(show)

        @JvmStatic
        fun configRemb(): AppConfigRemb = AppConfigRemb.instance()

        @JvmStatic
        fun user(): User = User.getInstance()

        @JvmStatic
        fun userId(): String = user().userId ?: ""

        /** No one has signed in: there is no access key. */
        @JvmStatic
        fun isAnonymous(): Boolean = user().accessKey.isNullOrEmpty()

        @JvmStatic
        fun isRestrict(): Boolean = user().isRestricted
    }
}
