package com.torlania.cloud.about_cocos.pop

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.pager.SplashActivity
import com.torlania.cloud.application.App
import com.torlania.cloud.remote.model.VmVersion
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import util.Callback
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/** The app's dialogs as their callers open them: invite code and master, re-login, update, close account, logout. */
@RunWith(RobolectricTestRunner::class)
class NDialogTest {
    private val server = MockWebServer()
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path.contains("/friend/submitBound") -> ok("""{"nickName":"Master Li","photoUrl":""}""")
                request.path.contains("/friend/boundFriend") -> ok("""{"success":true,"amount":3}""")
                request.path.contains("/config/version") -> ok("""{"versionCode":99,"version":"9.9","content":"Faster",
                    |"url":"${server.url("/files/cloud-9.9.apk")}"}""".trimMargin())
                request.path.endsWith(".apk") -> MockResponse().setBody(Buffer().write(ByteArray(64 * 1024)))
                else -> MockResponse().setResponseCode(404)
            }
        })
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.url("/api/").toString()).commit()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun ok(data: String) = MockResponse().setBody("""{"code":200,"message":"ok","data":$data}""")

    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }

    private fun shown(): View = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun inviteCodeShowsTheMasterAndBindsToHim() {
        var bound = 0
        val codePopup = NDialog.showInsertInviteCode(activity, Callback { bound++ })
        settle()
        shown().findViewById<EditText>(R.id.phone_no).setText("13800000000")
        shown().findViewById<View>(R.id.dialog_confirm).performClick()
        settle()
        assertEquals("Master Li", shown().findViewById<TextView>(R.id.tv_name).text.toString())
        shown().findViewById<View>(R.id.btn_cancel).performClick()
        settle()
        assertEquals(1, bound)
        assertFalse(codePopup.isShowingDialog())
        val paths = (1..server.requestCount).map { server.takeRequest().requestUrl }
        assertEquals(listOf("/api/friend/submitBound", "/api/friend/boundFriend"), paths.map { it.encodedPath() })
        assertEquals("13800000000", paths[1].queryParameter("inviteCode"))
    }

    @Test
    fun reLoginButtonClosesAndCallsBack() {
        var relogin = 0
        NDialog.showReLogin(activity, Callback { relogin++ })
        settle()
        shown().findViewById<View>(R.id.btn_go_to_login).performClick()
        settle()
        assertEquals(1, relogin)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aNewerVersionIsOfferedAndItsDownloadFillsTheProgressBar() {
        VmVersion.getInstance().checkUpdate(activity)
        settle()
        assertEquals("9.9", shown().findViewById<TextView>(R.id.pop_version_tv).text.toString())
        val progress = shown().findViewById<ProgressBar>(R.id.progressBarUpdating)
        shown().findViewById<View>(R.id.btn_update).performClick()
        assertEquals(View.VISIBLE, progress.visibility)
        settle()
        assertEquals(100, progress.progress)
        assertEquals("/files/cloud-9.9.apk", (1..server.requestCount).map { server.takeRequest().path }.last())
    }

    @Test
    fun closeAccountLeadsToItsConfirmationWhichCallsBack() {
        var closed = 0
        NDialog.showCloseAccount(activity, Callback { closed++ })
        settle()
        assertTrue(shown().findViewById<TextView>(R.id.tv_info2).text.isNotEmpty())
        shown().findViewById<View>(R.id.view_not_transactional).performClick()
        settle()
        shown().findViewById<View>(R.id.confirm).performClick()
        settle()
        assertEquals(1, closed)
    }

    @Test
    fun logoutForgetsTheUserAndGoesBackToTheSplash() {
        App.user().setAccessKey("key-7-s").save()
        NDialog.showLogout(activity)
        settle()
        shown().findViewById<View>(R.id.confirm).performClick()
        settle()
        assertNull(App.user().accessKey)
        assertEquals(SplashActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
