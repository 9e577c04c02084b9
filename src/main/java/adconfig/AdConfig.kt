package adconfig

/** How a reward video is asked for: whether it must play to the end before it counts. */
class AdConfig(val needComplete: Boolean) {
    companion object {
        @JvmField
        val DEFAULT = AdConfig(true)
    }
}
