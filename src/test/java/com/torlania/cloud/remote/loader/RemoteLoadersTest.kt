package com.torlania.cloud.remote.loader

import android.provider.Settings
import app.bootstrap.EventReporter
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.torlania.cloud.application.User
import com.torlania.cloud.model.VmDownInfo
import com.torlania.cloud.remote.model.VmConf
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The remote loaders against a local API server: config, share URL and the install report. */
@RunWith(RobolectricTestRunner::class)
class RemoteLoadersTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.url("/api/").toString()).commit()
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun remoteConfigIsFetchedAndHeldByVmConf() {
        server.enqueue(MockResponse().setBody("""{"code":200,"data":{"hotTime":42,"company":"ACME","shenHe":{"review":true}}}"""))

        VmConfLoader.loadVmConf().blockingFirst().toRememberable()

        val conf = VmConf.load()
        assertEquals(42, conf.hotTime)
        assertEquals("ACME", conf.company)
        assertEquals(true, conf.shenHe!!["review"])
        val request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("/api/config/vmConf", request.path)
        assertTrue("common params go with the request", request.getHeader("deviceId")!!.isNotEmpty())
    }

    @Test
    fun shareUrlComesFromTheServersAnswer() {
        server.enqueue(MockResponse().setBody("""{"code":200,"data":{"shareUrl":"https://example.test/invite?c=7"}}"""))

        assertEquals("https://example.test/invite?c=7", ShareUrlLoader.instance.loadShareUrl().blockingFirst().shareUrl)
        assertEquals("/api/invite/shareUrl", server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!.path)
    }

    @Test
    fun installedAppIsReportedForItsTaskAndTheUiHearsIt() {
        server.enqueue(MockResponse().setBody("""{"code":200}"""))
        var changed = 0
        val info = VmDownInfo().apply {
            taskId = "7"
            pkgName = "com.example.game"
            iUiChange = install.IUiChange { changed++ }
        }

        info.onInstalled()

        val request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/api/task/install?taskId=7", request.path)
        assertEquals(1, changed)
    }

    @Test
    fun aRefusedReportOrAMissingTaskLeavesTheUiAlone() {
        server.enqueue(MockResponse().setBody("""{"code":500,"message":"no such task"}"""))
        var changed = 0
        VmDownInfo().apply { taskId = "8"; iUiChange = install.IUiChange { changed++ } }.onInstalled()
        VmDownInfo().apply { iUiChange = install.IUiChange { changed++ } }.onInstalled()

        assertEquals(1, server.requestCount)
        assertEquals(0, changed)
        assertFalse(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!.path!!.isEmpty())
    }

    @Test
    fun theSignedInUsersIdGoesWithAnEventReportAndLeavesTheCommonParamsAtLogout() {
        server.enqueue(MockResponse().setBody("""{"code":200}"""))
        server.enqueue(MockResponse().setBody("""{"code":200,"data":{"shareUrl":"https://example.test/s"}}"""))
        User.getInstance().setUserInfo("key-42", null, null, "Tom", 1L, false)
        // a device always has its Android id, which the report's headers carry
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2")

        EventReporter.report("registered", 3)
        val report = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertTrue(report.path!!, report.path!!.contains("uid=42"))
        assertEquals("42", report.getHeader("userId"))

        User.getInstance().logout()
        ShareUrlLoader.instance.loadShareUrl().blockingFirst()
        assertNull(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!.getHeader("userId"))
    }
}
