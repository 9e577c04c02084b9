/*
 * Guards a click action with a reusable CountdownTimer and an enabled flag, which only the timer's
 * onComplete sets back to true.
 */
package app.helpers

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Runs the click action only when no one-second timer is pending;
 * a click while the timer runs restarts it.
 */
@StabilityInferred(parameters = 0)
class DebouncedClick {
    private var enabled = true
    private var timer: CountdownTimer? = null

    fun interface OnClickListener {
        fun onClick()
    }

    /**
     * When enabled, the action runs once and the flag drops before a one-second countdown; with
     * start(1L), onNext sees 1 and then 0, and onComplete re-enables clicks about a second later.
     */
    fun onClick2(onClickListener: OnClickListener) {
        if (enabled) {
            enabled = false
            onClickListener.onClick()
            if (this.timer == null) this.timer = CountdownTimer.create()
            val countdownTimer = this.timer
            val timerCallback: CountdownTimer.Callback<Long> =
                object : CountdownTimer.Callback<Long> {
                    fun onTick(l: Long) {}
                    override fun onComplete() {
                        this@DebouncedClick.enabled = true
                    }

                    override fun onError() {
                    }

                    override fun onNext(t: Long) {
                        onTick(t)
                    }
                }
            countdownTimer?.start(1L, timerCallback)
            return
        }
        if (this.timer != null) {
            // Cancelling disposes the pending countdown so its onComplete never fires; the new
            // countdown below becomes the only one that can re-enable clicks, and the action
            // itself is not run.
            this.timer!!.cancel()
        }
        val countdownTimer2 = this.timer
        val timerCallback2: CountdownTimer.Callback<Long> = object : CountdownTimer.Callback<Long> {
            fun onTick(l: Long) {}
            override fun onComplete() {
                this@DebouncedClick.enabled = true
            }

            override fun onError() {
            }

            override fun onNext(t: Long) {
                onTick(t)
            }
        }
        countdownTimer2?.start(1L, timerCallback2)
    }
}
