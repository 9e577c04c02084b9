/*
 * Handles intents sent from outside the app's screens, such as a notification tap, by reading the
 * OutsideEvent they carry. For the permanent-notification event it brings an existing task forward
 * when some activity is running; otherwise it starts SplashActivity in a new task. Every path ends
 * in finish(), so the activity only routes and shows nothing of its own.
 */
package com.torlania.cloud.notification

import android.content.Context
import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import com.torlania.cloud.about_cocos.pager.SplashActivity
import com.torlania.cloud.application.App
import com.torlania.cloud.proxy.PrivacyProxyCall
import codec.StringDecoder

class OutsideDispatcherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // read before this activity's own creation makes it the lifecycle manager's latest activity
        val running = (BaseApp.instance() as App).getLiftManager().activity
        super.onCreate(savedInstanceState)
        // A null intent, or an extra that is absent or not an OutsideEvent, yields null, and the
        // activity closes without doing anything.
        val event = OutsideEventParser.getOutsideEvent(intent)
        if (event == null) {
            finish()
            return
        }
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)

        when (event) {
            OutsideEvent.PermanentNotificationDefault -> {
                val activity = running
                if (activity != null) {
                    bringAppToFront(activity)
                } else {
                    // No running activity was recorded, so the splash screen is launched as a
                    // fresh task.
                    val intent = Intent(this, SplashActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }

            else -> {
                // Do nothing.
            }
        }
        finish()
    }

    private fun bringAppToFront(activity: Activity) {
        try {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val appTasks = am.appTasks
                // On Q and later only the first app task is moved to the front before returning.
                // An empty list falls through to the running-task path.
                if (appTasks.size > 0) {
                    for (task in appTasks) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            am.moveTaskToFront(task.taskInfo.taskId, ActivityManager.MOVE_TASK_WITH_HOME)
                        }
                        return
                    }
                }
            }

            // fall back to the running task list
            val tasks = PrivacyProxyCall.Proxy.getRunningTasks(am, 10)
            tasks.forEach { task ->
                if (task.topActivity?.packageName == packageName) {
                    am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME)
                    return
                }
            }

            // no task of this app found: start the given activity's class
            startActivity(Intent(this, activity.javaClass))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
