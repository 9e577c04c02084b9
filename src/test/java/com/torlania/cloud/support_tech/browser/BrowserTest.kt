package com.torlania.cloud.support_tech.browser

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.android.base.controller.BaseActivity
import com.torlania.cloud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The browser page in the Navigator's fragment stack: loads its page with its title, goes back, closes with its close button. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    @Test
    fun opensLoadsGoesBackAndClosesWithItsCloseButton() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val page = Browser.newInstance("https://example.com/a", "Help")
        activity.navigator.open(page, android.R.id.content)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.tag(), activity.navigator.topTag)

        val root = page.view!!
        val web = root.findViewById<WebView>(R.id.webview)
        assertEquals("https://example.com/a", shadowOf(web).lastLoadedUrl)
        assertEquals("Help", root.findViewById<TextView>(R.id.base_actionbar_title).text.toString())

        web.loadUrl("https://example.com/b")
        shadowOf(web).setCanGoBack(true)
        activity.onBackPressed()
        val close = root.findViewById<View>(R.id.webClose)
        assertEquals(View.VISIBLE, close.visibility)

        close.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(page.tag()))
        assertNull(activity.navigator.topTag)
    }

    @Test
    fun aRecreatedBrowserLoadsItsPageWithItsTitleAgain() {
        val controller = Robolectric.buildActivity(BaseActivity::class.java).setup()
        controller.get().navigator.open(Browser.newInstance("https://example.com/a", "Help"), android.R.id.content)
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val root = controller.get().supportFragmentManager.fragments.filterIsInstance<Browser>().single().view!!
        assertEquals("https://example.com/a", shadowOf(root.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertEquals("Help", root.findViewById<TextView>(R.id.base_actionbar_title).text.toString())
    }
}
