package com.torlania.cloud.views.dialogfragment

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.torlania.cloud.R
import com.torlania.cloud.about_cocos.pop.AgreementDialog
import com.torlania.cloud.about_cocos.pop.NDialogCloseAccountOkClosure
import com.torlania.cloud.about_cocos.pop.NDialogReadProtocolClosure
import com.torlania.cloud.views.dialogfragment.model.PopConfig
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopupTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun open(type: Int, config: PopConfig, layout: Int = R.layout.pop_toast,
                     binder: (Popup, View, CompositeDisposable) -> Unit = { _, _, _ -> }): Pair<Popup, View> {
        var bound: View? = null
        val popup = Popup.BUILDER.layout(layout).config(config).type(type)
            .bind { p, v, d -> bound = v; binder(p, v, d) }.show(activity)
        idle()
        assertTrue("type $type shows", popup.isShowingDialog())
        return popup to bound!!
    }

    private fun window(popup: Popup): View = popup.dialog!!.window!!.decorView

    @Test
    fun eachViewTypeShowsItsContentTitleAndCloseButton() {
        val config = PopConfig.PopConfigBuilder().setTitle("Hello").build()
        for (type in 0..4) {
            val (popup, content) = open(type, config)
            val root = window(popup)
            assertNotNull("content of type $type", content.findViewById<TextView>(R.id.tv_toast))
            assertNotNull("full-screen root of type $type", root.findViewById<View>(R.id.pop_root_layout))
            val title = root.findViewById<TextView>(R.id.title)
            if (type == 3 || type == 4) assertEquals("Hello", title.text.toString()) else assertNull(title)
            val close = root.findViewById<View>(R.id.close)
            if (type == 0) assertNull(close) else assertEquals(View.VISIBLE, close.visibility)
            Popup.dismissIfAdded(popup)
            idle(1000)
        }
    }

    @Test
    fun closeDismissesAndBackGoesToTheBackHandler() {
        val (popup, _) = open(4, PopConfig.PopConfigBuilder().build())
        var backs = 0
        popup.setBackHandler { backs++ }
        popup.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        popup.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, backs)
        assertTrue(popup.isShowingDialog())

        window(popup).findViewById<View>(R.id.close).performClick()
        idle(1000)
        assertFalse(popup.isShowingDialog())
        assertEquals(Lifecycle.State.DESTROYED, popup.lifecycle.currentState)
    }

    @Test
    fun backWithoutHandlerDismisses() {
        val (popup, _) = open(1, PopConfig.PopConfigBuilder().setCancelable(false).build())
        assertEquals(View.GONE, window(popup).findViewById<View>(R.id.close).visibility)
        popup.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        popup.dialog!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle(1000)
        assertFalse(popup.isShowingDialog())
    }

    @Test
    fun closeAccountOkConfirmDismissesAndCallsBack() {
        var calls = 0
        val (popup, content) = open(0, PopConfig.PopConfigBuilder().build(), R.layout.popup_close_acc_ok,
            NDialogCloseAccountOkClosure { calls++ })
        content.findViewById<View>(R.id.confirm).performClick()
        idle(1000)
        assertEquals(1, calls)
        assertFalse(popup.isShowingDialog())
    }

    @Test
    fun readProtocolConfirmDismissesAndLinkClicksAreThrottled() {
        var ok = 0
        var user = 0
        val (popup, content) = open(4, PopConfig.PopConfigBuilder().build(), R.layout.pop_login_hint,
            NDialogReadProtocolClosure({ ok++ }, { user++ }, {}))
        val link = content.findViewById<View>(R.id.tv_user_agreement)
        link.performClick()
        link.performClick()
        assertEquals("second click inside the window is dropped", 1, user)
        content.findViewById<View>(R.id.tv_confirm).performClick()
        idle(1000)
        assertEquals(1, ok)
        assertFalse(popup.isShowingDialog())
    }

    @Test
    fun agreementDialogColoursTheAgreementAndConfirmCallsBack() {
        var confirmed = 0
        val dialog = AgreementDialog.create()
        dialog.setCallback { confirmed++ }
        dialog.show(activity.fragmentManager, "agreement")
        idle()
        val root = dialog.dialog!!.window!!.decorView
        val text = root.findViewById<TextView>(R.id.content).text as Spanned
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(21, text.getSpanStart(span))
        assertEquals(33, text.getSpanEnd(span))
        assertEquals("《用户协议》《隐私政策》", text.subSequence(21, 33).toString())
        root.findViewById<View>(R.id.positive).performClick()
        idle()
        assertEquals(1, confirmed)
        assertFalse(dialog.dialog?.isShowing == true)
    }
}
