/*
 * Contract for saving, checking and removing bitmaps, with optional overwrite.
 */
package bitmap

import android.graphics.Bitmap

interface BitmapStore {
    fun save(bitmap: Bitmap, overwrite: Boolean)
    fun contains(bitmap: Bitmap) : Boolean
    fun remove(bitmap: Bitmap)
}
