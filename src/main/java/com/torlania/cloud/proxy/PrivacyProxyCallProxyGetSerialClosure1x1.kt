package com.torlania.cloud.proxy

import android.os.Build

/**
 * Reads the device serial with the accessor that fits the running API level.
 */
internal object PrivacyProxyCallProxyGetSerialClosure1x1 : () -> String {
    override fun invoke(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else @Suppress("DEPRECATION") Build.SERIAL
    }
}
