package target

import android.view.View

/** A [DrawableTarget] bound to a [View]. */
interface ViewTarget<T : View> : DrawableTarget {

    /** The view this target belongs to. */
    val view: T
}
