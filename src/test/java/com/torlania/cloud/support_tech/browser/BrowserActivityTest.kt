package com.torlania.cloud.support_tech.browser

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.torlania.cloud.R
import download.DownloadManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The in-app browser: a page with its title, an APK link downloads, a file input opens the chooser. */
@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(url: String): BrowserActivity {
        val intent = Intent(app, BrowserActivity::class.java).putExtra(BrowserActivity.AD_URL, url)
        return Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsThePageAndShowsItsTitle() {
        val browser = open("https://example.com/help")
        val web = browser.findViewById<WebView>(R.id.web_view)
        assertEquals("https://example.com/help", shadowOf(web).lastLoadedUrl)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Help")
        assertEquals("Help", browser.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun anApkLinkStartsTheDownload() {
        Pref.edit().putString(HostConfig.KEY_API_HOST, "http://127.0.0.1:9/").commit()
        val web = open("https://example.com/").findViewById<WebView>(R.id.web_view)
        shadowOf(web).downloadListener.onDownloadStart("http://127.0.0.1:9/app.apk", "", "", "application/vnd.android.package-archive", 1)
        assertTrue(DownloadManager.getInstance().isDownloading("http://127.0.0.1:9/app.apk"))
        // the refused download ends here, not in the next test
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!DownloadManager.getInstance().isDownloading("http://127.0.0.1:9/app.apk")) break
            Thread.sleep(10)
        }
    }

    @Test
    fun aDownloadNoAppCanOpenLeavesTheBrowserOpen() {
        shadowOf(app).checkActivities(true)
        val browser = open("https://example.com/")
        shadowOf(browser.findViewById<WebView>(R.id.web_view)).downloadListener.onDownloadStart("https://example.com/a.pdf", "", "", "application/pdf", 1)
        assertFalse(browser.isFinishing)
    }

    @Test
    fun aFileInputOpensTheChooser() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val web = open("https://example.com/").findViewById<WebView>(R.id.web_view)
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback<Array<Uri>> { }, params)
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("image/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    @Test
    fun aFileInputIsAnsweredWithNothingWhenStorageIsRefused() {
        val browser = open("https://example.com/")
        val web = browser.findViewById<WebView>(R.id.web_view)
        val answers = ArrayList<Array<Uri>?>()
        shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback<Array<Uri>> { answers.add(it) }, null)
        shadowOf(Looper.getMainLooper()).idle()

        val asker = browser.supportFragmentManager.fragments.single { it is permission.PermissionRequester.RequestFragment }
        @Suppress("DEPRECATION")
        asker.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))

        assertEquals(1, answers.size)
        assertEquals(null, answers[0])
        assertEquals(null, browser.uploadMessageAboveL)
    }
}
