/*
 * Main-thread callbacks that receive a placeholder when a load starts and an error drawable when
 * it fails; either drawable may be null.
 */
package target

import android.graphics.drawable.Drawable

import androidx.annotation.MainThread

interface DrawableTarget {

    @MainThread
    fun onStart(placeholder: Drawable?)

    @MainThread
    fun onError(error: Drawable?)
}
