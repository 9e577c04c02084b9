package callback

/** Told when a splash ad shows and when it is over (closed, skipped, timed out or failed to show). */
interface AdCallback {
    fun onShow()

    fun onFinish()
}
