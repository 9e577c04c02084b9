package com.torlania.cloud.about_cocos.pager

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torlania.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The popup test screen lists its dialogs; a tap opens the one it names. */
@RunWith(RobolectricTestRunner::class)
class PopTestActivityTest {

    @Test
    fun listsTheDialogsAndOpensTheReLoginOne() {
        val screen = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(13, list.adapter!!.itemCount)
        val relogin = (0 until list.childCount).map { list.getChildAt(it) as Button }.first { it.text == "重新登录" }
        relogin.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.window!!.decorView.findViewById<TextView>(R.id.btn_go_to_login) != null)
    }
}
