package com.torlania.cloud.about_cocos.pager

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** The app's servers on 127.0.0.1 and the device's side of the start (settling, the permission dialog) for the start's tests. */
class StartFlow(private val lock: Boolean = false) {
    val server = MockWebServer()
    /** The data the server answers for the ad-position config. */
    var adConfig = "{}"
    /** Whether the server refuses the default access key. */
    var accessKeyFails = false
    private val accessKeyFor = { account: String -> "key-${account.length + 100}-s" }

    fun start(): StartFlow {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.substringBefore('?')
                if (accessKeyFails && path.endsWith("/user/defaultAccessKey")) return MockResponse().setResponseCode(500)
                return MockResponse().setBody(when {
                    path.endsWith("/sapi/config") -> """{"mode":0}"""
                    path.endsWith("/sapi/lock") -> """{"lockEnabled":$lock,"updateEnabled":true}"""
                    path.endsWith("/user/defaultAccessKey") -> ok("""{"accessKey":"${accessKeyFor("guest")}"}""")
                    path.endsWith("/user/accessKey") -> ok("""{"accessKey":"${accessKeyFor(request.requestUrl.queryParameter("code").orEmpty())}","isRegistered":true}""")
                    path.endsWith("/user/info") -> ok("""{"nickName":"Tom","mobile":"","photoUrl":"","createTime":1,"isRestricted":false}""")
                    path.endsWith("/config/adConfig") -> ok(adConfig)
                    path.endsWith("/friend/boundFriend") -> ok("""{"success":true,"amount":3}""")
                    else -> ok("{}")
                })
            }
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.url("/api/").toString())
            .putString(HostConfig.KEY_SAPI_HOST, server.url("/sapi/").toString()).commit()
        return this
    }

    private fun ok(data: String) = """{"code":200,"message":"ok","data":$data}"""

    fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    fun tapInDialog(id: Int) {
        ShadowDialog.getLatestDialog().window!!.decorView.findViewById<View>(id).performClick()
        settle()
    }

    /** Follows the activities the program starts, refusing the system's permission dialog; returns the last one. */
    fun follow(from: Activity): Activity {
        var current = from
        while (true) {
            val next: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return current
            if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
                val request = shadowOf(current).lastRequestedPermission
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
            } else {
                @Suppress("UNCHECKED_CAST")
                current = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            }
            settle()
        }
    }

    fun stop() = server.shutdown()
}
