package com.torlania.cloud.notification

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.pager.SplashActivity
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The persistent notification: the foreground service shows it; a tap brings the app forward, or starts the splash. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())

    private fun tapNotification(): String {
        val service = Robolectric.buildService(MainNotificationServices::class.java).create().startCommand(0, 1).get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val notification = shadowOf(service).lastForegroundNotification
        val shown = notification.contentView.apply(service, FrameLayout(service))
        assertEquals("Cloud", shown.findViewById<TextView>(R.id.title).text.toString())
        shown.findViewById<View>(R.id.container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tap = app.nextStartedActivity
        app.clearNextStartedActivities()
        assertEquals(OutsideDispatcherActivity::class.java.name, tap.component!!.className)
        Robolectric.buildActivity(OutsideDispatcherActivity::class.java, tap).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // the click's pending intent may be recorded more than once
        var next = app.nextStartedActivity
        while (next?.component?.className == OutsideDispatcherActivity::class.java.name) next = app.nextStartedActivity
        return next!!.component!!.className
    }

    @Test
    fun tapWithNoAppTaskStartsTheSplash() {
        assertEquals(SplashActivity::class.java.name, tapNotification())
    }

    @Test
    fun tapWithTheAppRunningBringsItForward() {
        Robolectric.buildActivity(AppActivity::class.java).setup()
        app.clearNextStartedActivities()
        assertEquals(AppActivity::class.java.name, tapNotification())
    }
}
