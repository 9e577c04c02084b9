package identity

import android.annotation.SuppressLint
import android.provider.Settings
import com.android.base.application.BaseApp

/** Ids of this device that the app reports. */
object DeviceIds {

    /** The Android id (the device's advertising-scope id), or null where the system gives none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun adId(): String? = try {
        Settings.Secure.getString(BaseApp.instance().contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: RuntimeException) {
        null
    }

    /** The device id the analytics events carry: the same Android id. */
    @JvmStatic
    fun get(): String? = adId()
}
