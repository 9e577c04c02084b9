package app.helpers

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.android.base.helper.Logger

/** Watches the media store (new photos and videos) once the storage permission step is past. */
object MediaChangeWatcher {
    private var observer: ContentObserver? = null

    /** Last media item that changed, or null. */
    @JvmStatic
    var lastChange: Uri? = null
        private set

    @JvmStatic
    fun init(app: Application) {
        if (observer != null) return
        val o = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                lastChange = uri
                Logger.log("MediaChangeWatcher", uri)
            }
        }
        try {
            app.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, o)
            app.contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, o)
            observer = o
        } catch (e: SecurityException) {
            Logger.log("MediaChangeWatcher", e.message)
        }
    }

    @JvmStatic
    fun isReady(): Boolean = observer != null
}
