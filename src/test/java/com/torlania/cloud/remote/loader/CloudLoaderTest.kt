package com.torlania.cloud.remote.loader

import android.util.Base64
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.android.base.net.exception.ApiException
import com.torlania.cloud.remote.base.ApiErrorHandler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.URLDecoder

/** The signed API call and the handler of the server's error codes. */
@RunWith(RobolectricTestRunner::class)
class CloudLoaderTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
        RxAndroidPlugins.reset()
    }

    @Test
    fun postsTheCommonParamsAndTheSignedTokenAndUnwrapsTheAnswer() {
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","data":{"coins":12}}"""))
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.url("/api/").toString()).commit()

        val answer = CloudLoader.loadData(mapOf("nonce" to "n-42", "action" to "coins")).blockingFirst()

        assertEquals(12.0, (answer as Map<*, *>)["coins"])
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/cloud/loadData", request.requestUrl.encodedPath())
        assertTrue(request.requestUrl.queryParameter("deviceId")!!.isNotEmpty())
        val fields = request.body.readUtf8().split('&').associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val packageName = RuntimeEnvironment.getApplication().packageName
        assertEquals(packageName, fields["clientId"])
        assertEquals("coins", fields["action"])
        val signed = String(Base64.decode(fields["token"], Base64.DEFAULT))
        assertTrue(signed, signed.contains(packageName) && signed.endsWith("n-42"))
    }

    class Events {
        val posted = mutableListOf<String>()
        @Subscribe
        fun on(message: String) {
            posted += message
        }
    }

    @Test
    fun errorCodesBecomeTheirMessages() {
        val events = Events().also { EventBus.getDefault().register(it) }
        fun handle(code: Int): Pair<Boolean, String?> {
            ShadowToast.reset()
            return ApiErrorHandler.handleApiException(ApiException(code, "server says $code", null)) to ShadowToast.getTextOfLatestToast()
        }
        assertEquals(true to "账号已在其他设备登录，请重新登录", handle(1000))
        assertEquals(true to "账号异常，请联系客服", handle(1001))
        assertEquals(true to "登录已过期，请重新登录", handle(1002))
        assertEquals(true to "账号异常，请联系客服", handle(1003))
        assertEquals(true to null, handle(1004))
        assertEquals(true to null, handle(401))
        assertEquals(false to "server says 500", handle(500))
        EventBus.getDefault().unregister(events)
        assertEquals(listOf("relogin", "unauthorized"), events.posted.filter { it.isNotEmpty() })
    }
}
