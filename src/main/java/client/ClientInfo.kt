package client

import android.os.Build
import android.content.pm.PackageManager
import android.provider.Settings
import com.android.base.application.BaseApp
import com.android.base.net.DeviceInfo
import com.torlania.cloud.R
import com.torlania.cloud.data.AppConfigRemb
import identity.DeviceIds
import params.AppParams

/** What the app tells its server about itself and the device it runs on. */
class ClientInfo private constructor() {

    /** The id of this device (kept once made). */
    fun deviceId(): String = DeviceInfo.getDeviceId()

    fun getDeviceId(): String = deviceId()

    /** The device id for reports: the Android id where there is one, else [deviceId]. */
    fun reportDeviceId(): String = DeviceIds.adId()?.takeIf { it.isNotEmpty() } ?: deviceId()

    /** 1 once the device has been through its first-start setup (OOBE), else 0. */
    fun provideOobeFlag(): Int =
        Settings.Global.getInt(BaseApp.instance().contentResolver, Settings.Global.DEVICE_PROVISIONED, 0)

    /** The client (app) id: its package name. */
    fun getClientId(): String = AppParams.packageName

    fun getClientVersion(): String = AppParams.versionName

    /** The token that names this client to the lock/config server: its package name. */
    val clientToken: String
        get() = getClientId()

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = BaseApp.instance().packageManager.getPackageInfo(getClientId(), 0).versionCode

    /** The app's id with its servers and the ad platforms: the package name. */
    val appId: String
        get() = getClientId()

    fun appId(): String = appId

    fun appName(): String = getAppName()

    /** The product the ad layer reports under: the package name. */
    fun product(): String = getClientId()

    fun version(): String = getClientVersion()

    /** The company shown on the about screen when the remote config names none. */
    fun company(): String = BaseApp.instance().getString(R.string.app_company)

    /** The device id the reports carry in place of an IMEI (which apps can no longer read). */
    val imei: String
        get() = reportDeviceId()

    fun getLatitude(): String = AppConfigRemb.instance().getLatitude().toString()

    /** The app's label as the system shows it. */
    fun getAppName(): String = AppParams.appName

    /** The device the app runs on, as the analytics events describe it. */
    fun getInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE}"

    /** The channel the app was built for: the manifest's meta-data `CHANNEL`, else "official". */
    fun getChannel(): String {
        val app = BaseApp.instance()
        val metaData = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        return metaData?.get("CHANNEL")?.toString()?.takeIf { it.isNotEmpty() } ?: "official"
    }

    companion object {
        private val INSTANCE = ClientInfo()

        @JvmStatic
        fun get(): ClientInfo = INSTANCE

        @JvmStatic
        fun getInstance(): ClientInfo = INSTANCE

        @JvmStatic
        fun instance(): ClientInfo = INSTANCE
    }
}
