package com.torlania.cloud.about_cocos.pager.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.pager.StartFlow
import com.torlania.cloud.application.App
import com.xy.wechat.wxapi.WXEntryActivity
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import wechat.WxAuthManager

/** WeChat sign-in: the test plays WeChat, answering an auth code through the entry activity. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val flow = StartFlow().start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = flow.stop()

    private fun open(): LoginActivity {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup().get()
        flow.settle()
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        return login
    }

    /** What WeChat sends back to the app's entry activity after the user allowed the sign-in. */
    private fun wechatAnswers(code: String) {
        val resp = SendAuth.Resp().apply { errCode = 0; this.code = code; state = WxAuthManager.STATE }
        val content = "weixin://sendresp"
        val sdkVersion = 0x28000000
        val extras = Bundle().also { resp.toBundle(it) }
        val intent = Intent(app, WXEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"))
        Robolectric.buildActivity(WXEntryActivity::class.java, intent).create()
        flow.settle()
    }

    @Test
    fun wechatCodeSignsInBindsTheInviteCodeAndStartsTheGame() {
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, "INV42"))
        val login = open()
        login.findViewById<View>(R.id.iv_head).performClick()
        flow.settle()
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        wechatAnswers("wx-code-1")
        val paths = (1..flow.server.requestCount).map { flow.server.takeRequest().requestUrl }
        assertTrue(paths.any { it.encodedPath().endsWith("/user/accessKey") && it.queryParameter("code") == "wx-code-1" })
        assertTrue(paths.toString(), paths.any { it.encodedPath().endsWith("/friend/boundFriend") && it.toString().contains("INV42") })
        assertEquals("key-109-s", App.user().accessKey)
        assertEquals(AppActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutTheAgreementTickedItAsksForIt() {
        val login = open()
        login.findViewById<CheckBox>(R.id.cb_agree).isChecked = false
        login.findViewById<View>(R.id.iv_head).performClick()
        flow.settle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(0, flow.server.requestCount)
    }

    @Test
    fun anonymousEntryGoesToTheGame() {
        val login = open()
        login.findViewById<View>(R.id.tv_into_anonymous).performClick()
        flow.settle()
        assertEquals(AppActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
