/*
 * Holds one shared, mutable content and title pair in a single instance that Java can reach as a
 * static. toString joins both fields between decoded label strings.
 */
package com.torlania.cloud.notification

import codec.StringDecoder

class NotificationConfig private constructor() {

    var content: String = ""
    var title: String = ""

    companion object {
        @JvmStatic
        val instance = NotificationConfig()
    }

    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + content +
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + title + "\n        "
    }
}
