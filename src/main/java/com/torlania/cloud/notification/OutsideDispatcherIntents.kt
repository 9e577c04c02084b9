/*
 * Builds the intent that routes an OutsideEvent to OutsideDispatcherActivity. The event is stored
 * as a serializable extra, so its key must match the one OutsideEventParser reads.
 */
package com.torlania.cloud.notification

import android.content.Context
import android.content.Intent
import codec.StringDecoder

object OutsideDispatcherIntents {

    fun createIntent(context: Context, event: OutsideEvent): Intent {
        val intent = Intent(context, OutsideDispatcherActivity::class.java)
        // NEW_TASK lets this intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        return intent
    }
}
