/*
 * Sends named events to a tracker and, for events with a nonzero level, asks the remote loader for
 * a follow-up request tied to the user's tracking id. The server URL, app id and secret are
 * decoded once at object init. initTracker configures the tracker that report and reportEvent look
 * up by server URL, and AppBootstrap calls it from its network init callback. Both reporting
 * methods swallow every exception and discard the remote response through a silent observer.
 */
package app.bootstrap

import android.annotation.SuppressLint
import android.content.Context
import codec.StringDecoder
import com.torlania.cloud.application.App
import com.torlania.cloud.remote.base.SilentObserver
import com.torlania.cloud.remote.loader.CommonRemoteLoader
import tracking.Tracker
import tracking.TrackerConfig

object EventReporter {

    init {
        // Decoded values are not used
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(),
            byteArrayOf())
        StringDecoder.decode(byteArrayOf(),
            byteArrayOf())
        StringDecoder.decode(byteArrayOf(),
            byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private var serverUrl: String = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf())
    private var appId: String = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf())
    private var secret: String = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf())

    /**
     * Always empty here; it is passed to the tracker config as the pending channel.
     */
    private var pendingChannel: String = ""

    val uid: String
        get() = App.user().getTrackingId().orEmpty()

    @JvmStatic
    fun report(eventName: String, level: Int) {
        try {
            Tracker.getInstance(serverUrl).onEvent(eventName)
            // With level 0 or no tracking id, only the tracker event is sent.
            if (level == 0 || uid.isEmpty()) return
            CommonRemoteLoader.requestWithExtras(uid, level).subscribe(SilentObserver())
        } catch (e: Exception) { e.printStackTrace() }
    }

    @SuppressLint("CheckResult")
    fun initTracker(application: Context) {
        try {
            // Mode 1 and the remote config's kfUrl as channel are fixed here. The uid is captured
            // at this call, so a later change of tracking id does not reach the tracker config.
            Tracker.init(application, TrackerConfig.Builder(serverUrl, appId)
                .setUid(uid).setMode(1).setChannel(App.configRemb().kfUrl)
                .setSecret(secret).setPendingChannel(pendingChannel).build())
        } catch (e: Exception) { e.printStackTrace() }
    }

    fun reportEvent(eventName: String, eventLevel: Int, step: Int) {
        try {
            // Same as report, but a null tracker instance is skipped and step is passed on to
            // requestByOption.
            Tracker.getInstance(serverUrl)?.onEvent(eventName)
            if (eventLevel == 0 || uid.isEmpty()) return
            CommonRemoteLoader.requestByOption(uid, eventLevel, step).subscribe(SilentObserver())
        } catch (e: Exception) { e.printStackTrace() }
    }
}
