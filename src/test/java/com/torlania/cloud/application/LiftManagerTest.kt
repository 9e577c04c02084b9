package com.torlania.cloud.application

import android.os.Looper
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.torlania.cloud.controller.ad.SplashHotActivity
import com.torlania.cloud.remote.model.VmConf
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The hot start: back from the background after the configured time, the hot splash shows; before it, nothing. */
@RunWith(RobolectricTestRunner::class)
class LiftManagerTest {
    /** The process's lifecycle, as the system moves the app between foreground and background. */
    private val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    private fun backgroundFor(seconds: Long) {
        process.handleLifecycleEvent(Event.ON_PAUSE)
        process.handleLifecycleEvent(Event.ON_STOP)
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
        process.handleLifecycleEvent(Event.ON_START)
        process.handleLifecycleEvent(Event.ON_RESUME)
    }

    @Test
    fun hotSplashShowsOnlyAfterTheHotTime() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        process.handleLifecycleEvent(Event.ON_RESUME)
        Robolectric.buildActivity(AppActivity::class.java).setup()
        app.clearNextStartedActivities()
        val hotTime = VmConf.instance().hotTime.toLong()

        backgroundFor(hotTime - 5)
        assertNull(app.nextStartedActivity)

        backgroundFor(hotTime + 5)
        assertEquals(SplashHotActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
