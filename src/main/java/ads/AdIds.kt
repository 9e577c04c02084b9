package ads

import app.bootstrap.AppBootstrap

/** The debug screen's name for the ad ids' summary ([AppBootstrap.getAdIdsSummary]). */
object AdIds {
    @JvmStatic
    fun summary(): String = AppBootstrap.getAdIdsSummary()
}
