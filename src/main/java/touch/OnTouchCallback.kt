package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** A touch listener that runs [action] when a finger goes down on the view, leaving the touch to the view. */
class OnTouchCallback(private val action: () -> Unit) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) action()
        return false
    }
}
