package common

import app.common.ConfigChecks

/** The splash screen's name for the review-mode flag ([ConfigChecks.isRembEnabled]). */
object AppCmd {
    @JvmStatic
    fun isRembEnabled(): Boolean = ConfigChecks.isRembEnabled()
}
