package device

import android.os.Handler
import android.os.Looper
import client.ClientInfo
import kotlin.concurrent.thread

/** The device-id bootstrap of the start: makes the id off the main thread and hands it back on it. */
object Bootstrap {
    @Volatile
    private var deviceId: String? = null

    /** Starts making the id, so the later fetch finds it ready. */
    @JvmStatic
    fun prepare() {
        if (deviceId == null) thread { deviceId = ClientInfo.getInstance().deviceId() }
    }

    @JvmStatic
    fun fetchDeviceId(callback: (String) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        thread {
            val id = deviceId ?: ClientInfo.getInstance().deviceId().also { deviceId = it }
            main.post { callback(id) }
        }
    }

    /** The same fetch under the OPPO start's name. */
    @JvmStatic
    fun load(callback: (Any) -> Unit) = fetchDeviceId(callback)
}
