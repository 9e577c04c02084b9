package com.torlania.cloud.application

import com.android.base.application.BaseApp
import com.torlania.cloud.data.AppConfigRemb

/** The app's Application: gives the code its config and the signed-in user. */
class App : BaseApp() {

    companion object {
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
