/*
 * Foreground service that shows one persistent custom notification. Each start command reads a
 * refresh reason from the intent, then a coroutine builds the title and content off the main
 * thread and calls startForeground with a fixed id. buildNotification fills a single reused
 * RemoteViews whose click opens a dispatcher intent. The service is start-only and is not
 * recreated after being killed.
 */
package com.torlania.cloud.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import androidx.core.app.NotificationCompat
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.torlania.cloud.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import codec.StringDecoder

class MainNotificationServices : Service() {

    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Main-dispatcher scope held in the companion, so it is shared by every instance and
         * outlives any single one.
         */
        private val serviceScope = MainScope()
        /**
         * Fixed id, so each start command replaces the same notification instead of adding
         * another.
         */
        private val NOTIFICATION_ID = 20000

        fun getNotificationId(): Int {
            return NOTIFICATION_ID
        }
    }

    /**
     * Created on the first build and then reused, so later builds overwrite the same views.
     */
    private val remoteViews by lazy { android.widget.RemoteViews(BaseApp.instance().packageName, R.layout.a_ad_view_toutiao_image_video) }

    /**
     * FLAG_IMMUTABLE exists only from API 23 (M), hence the version check.
     */
    val pendingIntentFlag by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Built when the service is constructed; it comes after pendingIntentFlag, so that lazy
     * delegate already exists when this initializer reads it.
     */
    private val contentIntent = PendingIntent.getActivity(
        BaseApp.instance(),
        10001,
        OutsideDispatcherIntents
            .createIntent(BaseApp.instance(), OutsideEvent.PermanentNotificationDefault),
        pendingIntentFlag
    )

    /**
     * Binding is not supported; clients can only start the service.
     */
    override fun onBind(intent: Intent?): Binder? = null

    /* Services */

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.logAll(
            TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + intent
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + flags
                    + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startId
        )

        // A null intent, or an extra of another type, falls back to Init.
        val opportunity = intent?.getSerializableExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf())) as? RefreshOpportunity ?: RefreshOpportunity.Init
        serviceScope.launch {
            // runCatching swallows any failure from building the config or from startForeground,
            // so the coroutine ends quietly.
            kotlin.runCatching {
                // Build Notification
                val notificationConfig = withContext(Dispatchers.IO) {
                    // Config is prepared on the IO dispatcher; startForeground then runs back on
                    // the main dispatcher.
                    return@withContext createNotificationInfo(opportunity)
                }

                // Notification
                startForeground(getNotificationId(), buildNotification(notificationConfig))
            }
        }

        // Runs before the launched coroutine finishes, because launch returns at once.
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + opportunity)
        // If the process is killed, the system does not recreate the service until another start
        // arrives.
        return START_NOT_STICKY
    }

    /* Notification */

    internal fun buildNotification(config: NotificationConfig): Notification {
        return NotificationCompat
            .Builder(BaseApp.instance(), NotificationChannelHelper.getDefaultChannelId())
            .setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(remoteViews)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)
            .apply {
                // Editing the views after setCustomContentView still works, because the same
                // RemoteViews object is read when build() runs.
                remoteViews.setTextViewText(com.kwad.sdk.R.id.title, config.title)
                remoteViews.setTextViewText(com.android.base.R.id.recycler_view, config.content)
                remoteViews.setOnClickPendingIntent(com.czhj.sdk.common.R.id.container, contentIntent)
            }
            .build()
    }

    /**
     * Fills the shared NotificationConfig.instance with the app name and a fixed content string,
     * then returns that same object.
     */
    internal fun createNotificationInfo(opportunity: RefreshOpportunity): NotificationConfig = NotificationConfig.instance.apply {
        title = BaseApp.instance().getString(com.qq.e.R.string.app_name)
        content = BaseApp.instance().getString(R.string.a_alkom_ssdk_main_notification_content)
    }
}
