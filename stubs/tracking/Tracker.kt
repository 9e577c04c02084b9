// Stand-in for the event-tracking SDK (package tracking: Tracker, TrackerConfig) that app.bootstrap.EventReporter
// reports to; not served by any registry. An analytics service: events are accepted and dropped.
package tracking

import android.content.Context

class Tracker private constructor(val config: TrackerConfig) {

    fun onEvent(eventName: String) {}

    companion object {
        private val trackers = HashMap<String, Tracker>()

        @JvmStatic
        fun init(context: Context, config: TrackerConfig) {
            trackers[config.serverUrl] = Tracker(config)
        }

        /** The tracker of [serverUrl] (one with an empty config before [init]). */
        @JvmStatic
        fun getInstance(serverUrl: String): Tracker =
            trackers.getOrPut(serverUrl) { Tracker(TrackerConfig.Builder(serverUrl, "").build()) }
    }
}
