package com.torlania.cloud.application

import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.base.helper.GsonHelper
import com.android.base.helper.Pref
import com.qq.e.ads.splash.SplashAD
import com.torlania.cloud.R
import com.torlania.cloud.controller.ad.SplashHotActivity
import com.torlania.cloud.remote.model.VmAdConfig
import com.torlania.cloud.remote.model.VmAdInfo
import com.torlania.cloud.remote.model.VmConf
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The hot start: back from the background after the configured time, the hot splash shows its ad; before it, nothing. */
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
        val hot = app.nextStartedActivity
        assertEquals(SplashHotActivity::class.java.name, hot.component!!.className)

        // The hot splash shows its position's ad, then closes
        Pref.remember(GsonHelper.gson().fromJson(
            """{"result":[{"posName":"${VmAdInfo.PN_DEFAULT_SPLASH}","posId":"hs1","type":1006}]}""", VmAdConfig::class.java))
        val splash = Robolectric.buildActivity(SplashHotActivity::class.java, hot).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, splash.findViewById<ViewGroup>(R.id.ad_container).childCount)
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(SplashAD.SHOW_MILLIS, TimeUnit.MILLISECONDS)
        assertTrue(splash.isFinishing)
    }
}
