package result

/** The lock/config server's config answer: mode 1 locks the app; extras and the plan time go on to the lock request. */
class ConfigResult {
    var mode: Int = 0
    var extras: String? = null
    var useByPlanTime: Long = 0
}
