package request

/** What the app tells the lock server about itself, the device and the user. */
class LockRequest(
    val clientToken: String?,
    val channel: String?,
    val token: String?,
    val appName: String?,
    val versionName: String?,
    val userId: String?,
    val packageName: String?,
    val platform: String?,
    val userAgent: String?,
    val model: String?,
    val type: Int,
    val vpn: Boolean
) {
    var useByPlanTime: Long = 0
        private set

    fun setUseByPlanTime(time: Long) {
        useByPlanTime = time
    }
}
