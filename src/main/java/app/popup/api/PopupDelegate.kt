/*
 * Lets a popup host delegate building the content view from a PopupContent, which may be null, and
 * playing enter and exit animations; the exit animation also receives a PopupCallback.
 */
package app.popup.api

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimRes

interface PopupDelegate {
    fun createContentView(inflater: LayoutInflater, container: ViewGroup?, content: PopupContent?): View
    fun playEnterAnimation(context: Context?, @AnimRes animRes: Int, animate: Boolean)
    fun playExitAnimation(context: Context?, @AnimRes animRes: Int, animate: Boolean, callback: PopupCallback)
}
