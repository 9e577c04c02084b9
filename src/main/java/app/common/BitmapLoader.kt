/*
 * Loads an image URL as a Bitmap into a caller-supplied Glide target, but only while the hosting
 * activity is still usable; a null, destroyed or finishing activity makes the call return
 * silently, without handing the target to Glide.
 */
package app.common

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import codec.StringDecoder
import com.bumptech.glide.request.target.SimpleTarget
import image.GlideHolder

object BitmapLoader {
    fun loadBitmapInto(activity: Activity?, url: String?, target: SimpleTarget<Bitmap>) {
        if (activity == null) return
        // Activity.isDestroyed exists only from API 17, so older releases fall back to
        // isFinishing.
        if (Build.VERSION.SDK_INT > 16) {
            if (activity.isDestroyed) return
        } else if (activity.isFinishing) {
            return
        }
        // A null url is passed to Glide unchanged.
        GlideHolder.with(activity).asBitmap().load(url).into(target)
    }

    init {
        // The decoded values are not kept.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
