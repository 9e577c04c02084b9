/*
 * Reads the OutsideEvent back from an intent's extras. The safe cast returns null for a null
 * intent, a missing extra or a value of any other type.
 */
package com.torlania.cloud.notification

import android.content.Intent
import codec.StringDecoder

object OutsideEventParser {

    private val extraKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmStatic
    fun getOutsideEvent(intent: Intent?): OutsideEvent? {
        val event = readEvent(intent)
        return event
    }

    private fun readEvent(intent: Intent?): OutsideEvent? {
        if (intent == null) {
            return null
        }
        val event = intent.getSerializableExtra(extraKey) as? OutsideEvent
        return event
    }
}
