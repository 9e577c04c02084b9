package com.torlania.cloud.check

import android.os.Build
import android.os.Debug
import java.io.File

/**
 * The device's risk check: a rooted device, an emulator or an attached debugger is not clean.
 * While the app runs locked (review mode) the start skips the permission step and the agreement box starts unticked.
 */
object SecurityCheck {
    private val SU_PATHS = arrayOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    @JvmStatic
    val instance: SecurityCheck
        get() = this

    private fun isRooted(): Boolean = SU_PATHS.any { File(it).exists() }

    private fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
                Build.PRODUCT.startsWith("sdk")

    @JvmStatic
    fun isClean(): Boolean = !isRooted() && !isEmulator() && !Debug.isDebuggerConnected()

    @JvmStatic
    fun isSuspicious(): Boolean = !isClean()

    /** The agreement may start ticked: the app is not locked. */
    @JvmStatic
    fun isAllowed(locked: Boolean): Boolean = !locked

    /** The start goes on without asking for permissions: the app is locked or the device is not clean. */
    fun isBlocked(locked: Boolean): Boolean = locked || !isClean()
}
