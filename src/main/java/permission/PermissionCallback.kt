package permission

/** The outcome of a runtime-permission request. */
interface PermissionCallback {
    fun onGranted()

    /** [rationale]: the system would show a rationale; [fromSettings]: the answer came back from the app's settings screen. */
    fun onDenied(rationale: Boolean, fromSettings: Boolean)
}
