package l

import android.content.Context
import com.torlania.cloud.remote.model.VmConf

/**
 * The ad keys a start launches with, kept into the app config: the remote config's TT, GDT and KS app ids,
 * and how many of them are set.
 */
object AdItem {
    var keyA: String = ""
        private set
    var keyB: String = ""
        private set
    var keyD: String = ""
        private set

    /** Takes the ad ids of the remote config; [main] starts that go straight on keep the ids they had. */
    @JvmStatic
    fun apply(context: Context, main: Boolean) {
        if (main && keyA.isNotEmpty()) return
        val ids = VmConf.load().androidAdIds
        keyA = ids.ttAppId.orEmpty()
        keyB = ids.gdtAppId.orEmpty()
        keyD = ids.ksAppId.orEmpty()
    }

    /** Drops blanks around the ids. */
    @JvmStatic
    fun clear(context: Context) {
        keyA = keyA.trim()
        keyB = keyB.trim()
        keyD = keyD.trim()
    }

    /** How many of the three ids are set. */
    @JvmStatic
    fun resolve(context: Context): Any = listOf(keyA, keyB, keyD).count { it.isNotEmpty() }
}
