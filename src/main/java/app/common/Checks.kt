/*
 * Exposes one validation entry point with an empty body, plus an initializer that runs thirteen
 * decode calls.
 */
package app.common

import codec.StringDecoder

object Checks {

    // Only the non-null check on the parameter applies.
    @JvmStatic
    fun requireValid(id: String) {
    }

    /**
     * Runs once, when Checks is first accessed, so the first requireValid call also pays for all
     * of these decode calls.
     */
    init {
        // The decoded values are not kept.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
