package encoding

import android.util.Base64

/** Base64 of raw bytes; `urlSafe` picks the URL alphabet. Never wraps lines. */
object Base64Encoder {
    @JvmStatic
    fun encode(bytes: ByteArray, urlSafe: Boolean): ByteArray =
        Base64.encode(bytes, Base64.NO_WRAP or if (urlSafe) Base64.URL_SAFE else 0)
}
