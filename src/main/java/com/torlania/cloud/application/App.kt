package com.torlania.cloud.application

import android.content.Intent
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.torlania.cloud.data.AppConfigRemb
import com.torlania.cloud.notification.MainNotificationServices

/**
 * The app's Application: gives the code its config and the signed-in user, keeps the lifecycle manager
 * (hot-start splash, foreground flag) and starts the persistent notification.
 */
class App : BaseApp() {
    private lateinit var liftManager: LiftManager

    override fun onCreate() {
        super.onCreate()
        liftManager = LiftManager(this)
    }

    fun getLiftManager(): LiftManager = liftManager

    /** The services that run while the app is used: the persistent notification. */
    fun startMainServices() {
        startService(Intent(this, MainNotificationServices::class.java))
    }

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
