// Stand-in for the event-tracking SDK's config (see Tracker.kt).
package tracking

class TrackerConfig private constructor(val serverUrl: String) {

    class Builder(serverUrl: String, appId: String) {
        private val config = TrackerConfig(serverUrl)

        fun setUid(uid: String) = this
        fun setMode(mode: Int) = this
        fun setChannel(channel: String?) = this
        fun setSecret(secret: String) = this
        fun setPendingChannel(channel: String) = this
        fun build(): TrackerConfig = config
    }
}
