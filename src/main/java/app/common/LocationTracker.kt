package app.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.android.base.application.BaseApp
import com.android.base.helper.Pref

/** Asks the system for the device's location once (when allowed) and keeps the last fix in the preferences. */
object LocationTracker {
    const val KEY_LATITUDE = "location_latitude"
    const val KEY_LONGITUDE = "location_longitude"

    private var listener: LocationListener? = null

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun start() {
        val app = BaseApp.instance()
        val allowed = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .any { app.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return
        if (!allowed || listener != null) return
        val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
            .firstOrNull { lm.isProviderEnabled(it) } ?: return
        lm.getLastKnownLocation(provider)?.let { save(it) }
        val l = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                save(location)
                clearCallbacks()
            }
            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        listener = l
        lm.requestLocationUpdates(provider, 0L, 0f, l, Looper.getMainLooper())
    }

    @JvmStatic
    fun clearCallbacks() {
        val l = listener ?: return
        listener = null
        (BaseApp.instance().getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.removeUpdates(l)
    }

    private fun save(location: Location) {
        Pref.edit().putString(KEY_LATITUDE, location.latitude.toString())
            .putString(KEY_LONGITUDE, location.longitude.toString()).apply()
    }
}
