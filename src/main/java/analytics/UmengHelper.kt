package analytics

import app.analytics.AnalyticsEvents

/** The splash screen's name for the app's analytics events ([AnalyticsEvents]). */
object UmengHelper {
    @JvmStatic
    fun reportPair(key: String?, value: String?) = AnalyticsEvents.trackPair(key, value)

    @JvmStatic
    fun reportPairOther(key: String?, value: String?) = AnalyticsEvents.trackPairOther(key, value)
}
