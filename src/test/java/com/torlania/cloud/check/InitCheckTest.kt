package com.torlania.cloud.check

import android.os.Looper
import app.common.ConfigChecks
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** The remote lock check: the config server's mode, then the lock server's answer, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class InitCheckTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Pref.edit().putString(HostConfig.KEY_SAPI_HOST, server.url("/sapi/").toString())
            .putString(ConfigChecks.KEY_CHANNEL, "official").commit()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(config: MockResponse, lock: MockResponse) {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path.endsWith("/config")) config else lock
        })
    }

    private fun check(): Boolean? {
        var locked: Boolean? = null
        InitCheck.checkLock { locked = it }
        val deadline = System.currentTimeMillis() + 5000
        while (locked == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return locked
    }

    @Test
    fun configModeOneLocksWithoutAskingTheLockServer() {
        answer(MockResponse().setBody("""{"mode":1}"""), MockResponse().setResponseCode(500))
        assertEquals(true, check())
        assertEquals(1, server.requestCount)
        assertEquals(true, InitCheck.getLockEnabled())
    }

    @Test
    fun channelsOfPrefixCAreNeverLockedByTheConfigMode() {
        Pref.edit().putString(ConfigChecks.KEY_CHANNEL, "c_store").commit()
        answer(MockResponse().setBody("""{"mode":1}"""), MockResponse().setBody("""{"lockEnabled":false}"""))
        assertEquals(false, check())
        assertEquals(2, server.requestCount)
    }

    @Test
    fun lockServerDecidesOtherwise() {
        answer(MockResponse().setBody("""{"mode":0,"extras":"x1","useByPlanTime":7}"""),
            MockResponse().setBody("""{"lockEnabled":false,"updateEnabled":false}"""))
        assertEquals(false, check())
        assertEquals(false, InitCheck.getUpdateEnabled())
        server.takeRequest()
        val lock = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("x1", lock.getString("extras"))
        assertEquals(7, lock.getLong("useByPlanTime"))
        assertEquals("official", lock.getString("channel"))
    }

    @Test
    fun errorAnswersTakeTheLockedDefault() {
        answer(MockResponse().setResponseCode(500), MockResponse().setResponseCode(502))
        assertEquals(true, check())
        assertEquals(2, server.requestCount)
    }
}
