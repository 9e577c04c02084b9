package com.torlania.cloud.about_cocos.pager

import android.view.ViewGroup
import com.android.base.helper.Pref
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.pager.login.LoginActivity
import com.torlania.cloud.application.App
import com.torlania.cloud.remote.model.VmAdInfo
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The cold start: privacy hint, lock check, permissions, access key and config from the server, then login or game. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val flow = StartFlow().start()

    @After
    fun tearDown() = flow.stop()

    @Test
    fun firstOpenConfirmsTheHintAndEndsOnTheLoginScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        flow.settle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        flow.tapInDialog(R.id.tv_confirm)
        assertEquals(LoginActivity::class.java, flow.follow(splash).javaClass)
        assertEquals("key-105-s", App.user().accessKey)
        assertEquals(listOf("/sapi/config", "/sapi/lock", "/api/user/defaultAccessKey", "/api/config/adConfig",
            "/api/config/vmConf"),
            (1..flow.server.requestCount).map { flow.server.takeRequest().path.substringBefore('?') })
    }

    @Test
    fun anAccessKeyRefusedTwiceStillFetchesTheConfigAndEndsOnTheLoginScreen() {
        flow.accessKeyFails = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        flow.settle()
        flow.tapInDialog(R.id.tv_confirm)
        assertEquals(LoginActivity::class.java, flow.follow(splash).javaClass)
        assertEquals(2, (1..flow.server.requestCount).count { flow.server.takeRequest().path!!.contains("/user/defaultAccessKey") })
    }

    @Test
    fun aSecondStartAfterTheHintWasAcceptedShowsNoHint() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        flow.settle()
        flow.tapInDialog(R.id.tv_confirm)
        flow.follow(first)
        val shown = ShadowDialog.getShownDialogs().size
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        flow.settle()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(AppActivity::class.java, flow.follow(second).javaClass)
    }

    @Test
    fun refusingTheHintFinishes() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        flow.settle()
        flow.tapInDialog(R.id.tv_cancel)
        assertTrue(splash.isFinishing)
    }

    /** A returning user's start asks for the splash ad; a config that doesn't name the position goes on without one. */
    @Test
    fun aStoredUserEndsInTheGame() {
        App.user().setAccessKey("key-7-s").save()
        Pref.edit().putInt("splash_show_times", 1).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        flow.settle()
        flow.tapInDialog(R.id.tv_confirm)
        assertEquals(AppActivity::class.java, flow.follow(splash).javaClass)
        assertEquals(0, splash.findViewById<ViewGroup>(R.id.ad_container).childCount)
    }

    @Test
    fun theSplashPositionsAdShowsBeforeTheGame() {
        flow.adConfig = """{"result":[{"posName":"${VmAdInfo.PN_SPLASH}","channel":2,"posId":"sp1","type":1006}]}"""
        App.user().setAccessKey("key-7-s").save()
        Pref.edit().putInt("splash_show_times", 1).commit()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        flow.settle()
        flow.tapInDialog(R.id.tv_confirm)
        assertEquals(splash, flow.follow(splash))
        assertEquals(1, splash.findViewById<ViewGroup>(R.id.ad_container).childCount)
        flow.settle()
        assertEquals(AppActivity::class.java, flow.follow(splash).javaClass)
    }
}
