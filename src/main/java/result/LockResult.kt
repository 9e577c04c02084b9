package result

/** The lock server's answer: whether the app runs locked and whether it may offer updates. */
class LockResult {
    var lockEnabled: Boolean? = null
    var updateEnabled: Boolean? = null
}
