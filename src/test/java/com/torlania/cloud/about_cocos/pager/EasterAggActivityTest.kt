package com.torlania.cloud.about_cocos.pager

import android.view.View
import com.android.base.net.ApiEnv
import com.torlania.cloud.R
import com.torlania.cloud.application.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The debug screen: switching the API environment signs out and restarts the splash. */
@RunWith(RobolectricTestRunner::class)
class EasterAggActivityTest {

    @Test
    fun switchingTheApiEnvironmentLogsOutAndRestartsTheSplash() {
        App.user().setAccessKey("key-7-s").save()
        val debug = Robolectric.buildActivity(EasterAggActivity::class.java).setup().get()
        debug.findViewById<View>(R.id.config_test).performClick()
        assertEquals("test", ApiEnv.current())
        assertNull(App.user().accessKey)
        assertEquals(SplashActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
