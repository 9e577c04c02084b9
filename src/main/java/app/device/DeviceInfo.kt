/*
 * Reports a version code starting at 30005 and whether the device runs API 26 (Android 8.0) or
 * newer.
 */
package app.device

import android.os.Build

object DeviceInfo {
    private var versionCode: Int = 30005

    fun getVersionCode(): Int = versionCode

    fun isOreoOrNewer(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
