package app.helpers

import java.security.MessageDigest

/** MD5 of a text, as lower-case hex (the debug screen shows the ad ids under it). */
object HashHelper {
    @JvmStatic
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
