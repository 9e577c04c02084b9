package com.torlania.cloud.proxy

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings

/**
 * The privacy-safe entry points for framework calls that read device or app data:
 * every caller goes through [Proxy] instead of calling the framework directly.
 */
object PrivacyProxyCall {

    object Proxy {

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getPackageInfo(manager: PackageManager, packageName: String, flags: Int): PackageInfo =
            manager.getPackageInfo(packageName, flags)

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getRunningTasks(manager: ActivityManager, maxNum: Int): List<ActivityManager.RunningTaskInfo> =
            manager.getRunningTasks(maxNum)

        @JvmStatic
        fun setPrimaryClip(manager: ClipboardManager, clip: ClipData) {
            manager.setPrimaryClip(clip)
        }

        @JvmStatic
        fun getString(resolver: ContentResolver, name: String): String? = Settings.Secure.getString(resolver, name)

        @JvmStatic
        fun getSerial(): String = PrivacyProxyCallProxyGetSerialClosure1x1()
    }
}
