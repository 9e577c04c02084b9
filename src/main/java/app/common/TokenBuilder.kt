/*
 * Builds a Base64 token from a key fixed at initialization and the two arguments, joined by
 * decoded separators, converted to bytes through StringBytes and then encoded.
 */
package app.common

import codec.StringDecoder
import encoding.Base64Encoder
import encoding.StringBytes

object TokenBuilder {
    private val cachedKey: String

    @JvmStatic
    fun buildToken(first: String, second: String): String {
        // The order is key, separator, second, separator, first, so swapping the arguments changes
        // the token.
        val raw = cachedKey +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
            second +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
            first
        val bytes = StringBytes.toBytes(raw)
        val encoded = Base64Encoder.encode(bytes, false)
        return String(encoded)
    }

    init {
        // The first decoded values are not kept.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Only this last result is stored, and cachedKey must be assigned here because it is a val
        // with no initializer.
        cachedKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
