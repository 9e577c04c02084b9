// Stand-in for the event-tracking SDK (package tracking: Tracker, TrackerConfig) that app.bootstrap.EventReporter
// reports to; not served by any registry. An analytics service: events are accepted and dropped.
package tracking

import android.content.Context

class Tracker private constructor() {

    fun onEvent(eventName: String) {}

    companion object {
        private val trackers = HashMap<String, Tracker>()

        @JvmStatic
        fun init(context: Context, config: TrackerConfig) {
            trackers[config.serverUrl] = Tracker()
        }

        /** The tracker of [serverUrl] (made on first use when [init] didn't make it). */
        @JvmStatic
        fun getInstance(serverUrl: String): Tracker = trackers.getOrPut(serverUrl) { Tracker() }
    }
}
