package adsdk.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.android.base.net.HostConfig

/** Where the lock/config server is, and whether the device's traffic goes through a VPN (the lock request says so). */
object AdRequestManager {

    val sapiBaseUrl: String
        get() = HostConfig.getSapiHost()

    fun isVpnConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
