package app.ui

import android.view.View
import app.helpers.DebouncedClick

/** Click listeners that drop a second click inside [DebouncedClick]'s window. */
object ClickThrottler {
    fun View.setThrottledClickListener(action: () -> Unit) {
        val debounce = DebouncedClick()
        setOnClickListener { debounce.onClick2 { action() } }
    }
}
