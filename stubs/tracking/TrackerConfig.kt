// Stand-in for the event-tracking SDK's config (see Tracker.kt).
package tracking

class TrackerConfig private constructor(val serverUrl: String, val appId: String) {
    var uid: String = ""
        private set
    var mode: Int = 0
        private set
    var channel: String? = null
        private set
    var secret: String = ""
        private set
    var pendingChannel: String = ""
        private set

    class Builder(serverUrl: String, appId: String) {
        private val config = TrackerConfig(serverUrl, appId)

        fun setUid(uid: String) = apply { config.uid = uid }
        fun setMode(mode: Int) = apply { config.mode = mode }
        fun setChannel(channel: String?) = apply { config.channel = channel }
        fun setSecret(secret: String) = apply { config.secret = secret }
        fun setPendingChannel(channel: String) = apply { config.pendingChannel = channel }
        fun build(): TrackerConfig = config
    }
}
