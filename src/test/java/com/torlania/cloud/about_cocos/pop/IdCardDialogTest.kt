package com.torlania.cloud.about_cocos.pop

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.torlania.cloud.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IdCardDialogTest {
    private val server = MockWebServer()
    private lateinit var dialog: IdCardDialog
    private lateinit var root: View

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        Pref.edit().putString(HostConfig.KEY_API_HOST, server.url("/api/").toString()).commit()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        dialog = IdCardDialog()
        dialog.show(activity.fragmentManager, "idcard")
        shadowOf(Looper.getMainLooper()).idle()
        root = dialog.dialog!!.window!!.decorView
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    private fun submit(name: String, id: String) {
        root.findViewById<EditText>(R.id.idcard_real_name_et).setText(name)
        root.findViewById<EditText>(R.id.idcard_id_et).setText(id)
        root.findViewById<View>(R.id.idcard_submit_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun refusesAnEmptyNameAMalformedNumberAndAMinorWithAMessage() {
        submit("", "11010519491231002X")
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.name_empty_tips_tv).visibility)
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast())

        submit("张三", "110105194912310021")
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast())

        submit("张三", "110105201506010016")
        assertEquals("未满18周岁无法完成实名认证", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.requestCount)
    }

    @Test
    fun aValidPairIsSentAndSuccessDismissesTheDialog() {
        server.enqueue(MockResponse().setBody("""{"code":200,"data":{"success":true,"message":"认证成功"}}"""))

        submit("张三", "11010519491231002X")

        val request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertTrue(request.path!!.startsWith("/api/user/pushCard?"))
        assertEquals("11010519491231002X", request.requestUrl!!.queryParameter("idCard"))
        assertEquals("张三", request.requestUrl!!.queryParameter("name"))
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.dialog?.isShowing == true)
    }

    @Test
    fun aRefusalKeepsTheDialogAndStartsTheRetryCountdown() {
        server.enqueue(MockResponse().setBody("""{"code":200,"data":{"success":false,"message":"信息不匹配"}}"""))

        submit("张三", "11010519491231002X")

        val button = root.findViewById<TextView>(R.id.idcard_submit_btn)
        assertTrue(dialog.dialog!!.isShowing)
        assertFalse(button.isEnabled)
        assertTrue(button.text.toString().endsWith("s"))
    }
}
