/*
 * Builds and sends one analytics event per method, each with a fixed event name and fixed property
 * keys from StringDecoder.decode and with the caller's arguments as values. Each call makes a
 * fresh EventBuilder, chains its put methods, and ends with sendAsync, so nothing is shared
 * between calls and sending never blocks the caller. trackStartup is the only method that reads
 * app state itself: it takes the launch source and launch info from App.configRemb() and logs the
 * launch info before the event is queued.
 */
package app.analytics

import codec.StringDecoder
import com.android.base.helper.Logger
import com.torlania.cloud.application.App

object AnalyticsEvents {

    @JvmStatic
    fun trackPair(key1: String?, value1: String?) {
        // Values pass through putObject, so a null argument goes into the org.json JSONObject as
        // null, which removes that key rather than storing a null entry.
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key1)
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), value1)
            .sendAsync()
    }

    @JvmStatic
    fun trackTriple(key1: String?, key2: String?, key3: String?) {
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key1)
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key2)
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key3)
            .sendAsync()
    }

    @JvmStatic
    fun trackSingle(key1: String?) {
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key1)
            .sendAsync()
    }

    @JvmStatic
    fun trackPairAlt(key1: String?, key2: String?) {
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key1)
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key2)
            .sendAsync()
    }

    @JvmStatic
    fun trackPairOther(key1: String?, key2: String?) {
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key1)
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key2)
            .sendAsync()
    }

    @JvmStatic
    fun trackLongs(key1: Long, key2: Long, key3: Long) {
        // putLong keeps these three values numeric in the event properties instead of turning them
        // into text.
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key1)
            .putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key2)
            .putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key3)
            .sendAsync()
    }

    @JvmStatic
    fun trackLabel(key1: String?) {
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), key1)
            .sendAsync()
    }

    @JvmStatic
    fun trackDefault() {
        // Both the key and the value are decoded constants, so this event carries no caller data
        // apart from the device properties EventBuilder adds at send time.
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .sendAsync()
    }

    @JvmStatic
    fun trackStartup() {
        // App.configRemb() is called again for each value, so the launch info stored in the event
        // and the one logged below come from separate reads.
        EventBuilder.FACTORY.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().getLaunchSource())
            .putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().getLaunchInfo())
            .putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .also {
                // The log runs after all four properties are set and before sendAsync, and also
                // returns the same builder, so the chain goes on unchanged.
                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().getLaunchInfo())
            }
            .sendAsync()
    }
}
