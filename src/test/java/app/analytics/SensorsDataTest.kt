package app.analytics

import android.Manifest
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.torlania.cloud.about_cocos.pager.initialize.NormalInitNew
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

/** The start's ad error report starts SensorsData with its receiver setting: the app's events then reach that receiver. */
@RunWith(RobolectricTestRunner::class)
class SensorsDataTest {

    @Test
    fun anAdErrorReportStartsSensorsDataAndTheAppsEventsReachItsReceiver() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Pref.edit().putString(HostConfig.KEY_SENSORS_URL, server.url("/sa?project=test").toString()).commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)

        val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
        NormalInitNew().reportError()
        // the SDK's crash handler ends the process on any uncaught exception: the JVM the tests share keeps its own
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
        EventBuilder.create("app_event").sendNow(true)

        var form = ""
        while (!form.contains("data_list=")) form = server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()
        server.shutdown()
        val data = Base64.getDecoder().decode(URLDecoder.decode(form.substringAfter("data_list=").substringBefore('&'), "UTF-8"))
        val events = GZIPInputStream(data.inputStream()).reader().readText()
        assertTrue(events, events.contains("\"event\":\"app_event\""))
    }
}
