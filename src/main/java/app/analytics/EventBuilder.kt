/*
 * Collects event properties in a JSONObject through chained put calls, then sends them to the
 * SensorsDataAPI SDK under the event name given to FACTORY.create, the only way to build an
 * instance. sendAsync passes sendNow(false) to RuntimeConfig.execute, and sendNow first appends
 * user, battery, location, client and device-id properties. Because those are added at send time,
 * they take the values current when the task runs and replace any caller property stored under the
 * same key.
 */
package app.analytics

import client.ClientInfo
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.broadcast.BatteryReceiver
import com.android.base.helper.RuntimeConfig
import com.torlania.cloud.application.App
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import identity.DeviceIds
import org.json.JSONException
import org.json.JSONObject

class EventBuilder private constructor(private val eventName: String) {
    private val properties: JSONObject = JSONObject()

    companion object FACTORY {
        fun create(eventName: String): EventBuilder {
            return EventBuilder(eventName)
        }
    }

    fun sendNow(flush: Boolean) {
        addDeviceProperties()
        // With no shared SDK instance the event is dropped without notice, after the device
        // properties were already added.
        val sensorsDataAPI = SensorsDataAPI.sharedInstance(BaseApp.instance()) ?: return
        sensorsDataAPI.track(eventName, properties)
        // Flushing asks the SDK to upload its queue at once; sendAsync always passes false, so its
        // events wait for the SDK's own upload.
        if (flush) {
            sensorsDataAPI.flush()
        }
    }

    fun putLong(key: String, value: Long): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            // The error is only printed and the builder is still returned, so a failed put leaves
            // that property out but does not break the chain.
            e.printStackTrace()
        }
        return this
    }

    fun putObject(key: String, value: Any?): EventBuilder {
        try {
            // A null value removes the key from the JSONObject instead of storing null.
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putString(key: String, value: String): EventBuilder {
        try {
            properties.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    // Deferred send, without flushing the queue
    fun sendAsync() {
        RuntimeConfig.execute {
            this@EventBuilder.sendNow(false)
        }
    }

    private fun addDeviceProperties(): EventBuilder {
        try {
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().getUserType())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().getUserGroup())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), BatteryReceiver.level)
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), BatteryReceiver.status)
            // The anonymous state is sent as 1 or 0 rather than as a boolean.
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (App.isAnonymous()) 1 else 0)
            // Both coordinates unset: report state 2 instead of the restrict flag
            if (App.configRemb().getLongitude() == 0.0 && App.configRemb().getLatitude() == 0.0) {
                properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 2)
            } else {
                // Only one coordinate has to be nonzero to reach this branch: latitude 0.0 with
                // longitude 12.5 still reports 1 or 0 from isRestrict.
                properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (App.isRestrict()) 1 else 0)
            }
            // The coordinates are sent even when both are 0.0, next to the state 2 value.
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().getLatitude())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().getLongitude())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.getInstance().getInfo())
            properties.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceIds.get())
        } catch (e: JSONException) {
            // An exception on any put skips every put after it, while the properties set before it
            // remain in the event.
            e.printStackTrace()
        }
        return this
    }
}
