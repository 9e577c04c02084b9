/*
 * Supplies the id of the app's single low-importance notification channel, and on Android O and
 * later registers that channel with the system when the id is requested. getDefaultChannelId
 * passes the fixed id to createChannel. createChannel returns early when the platform has no
 * channels or a channel with that id already exists, so repeated calls register nothing new and
 * leave the existing channel's settings as they are.
 */
package com.torlania.cloud.notification

import android.content.Context
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.android.base.application.BaseApp
import codec.StringDecoder

object NotificationChannelHelper {

    private val channelId = "cloud_main"
    /**
     * Resolved when the object is first used, through the application instance, so BaseApp must
     * already be initialized by then.
     */
    private val manager =
        BaseApp.instance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Create notification channel, with given id, name, importance and if vibrate
     */
    private fun createChannel(
        id: String,
        name: String,
        importance: Int,
        vibrate: Boolean
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val nc = manager.getNotificationChannel(id)
        if (nc != null) {
            return
        }
        // create channel with given channel id
        val channel = NotificationChannel(id, name, importance)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.enableVibration(vibrate)
        // register notification channel with given id
        manager.createNotificationChannel(channel)
    }

    fun getDefaultChannelId(): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return channelId
        }
        val id = channelId
        createChannel(id, StringDecoder.decode(byteArrayOf(), byteArrayOf()), NotificationManager.IMPORTANCE_LOW, false)
        return id
    }
}
