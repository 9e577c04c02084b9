package com.torlania.cloud.about_cocos.pager

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.base.helper.Pref
import com.android.base.net.HostConfig
import com.torlania.cloud.R
import com.torlania.cloud.support_tech.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The about screen: version, company and the agreement links. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun showsVersionCompanyAndOpensTheAgreementAndPrivacyPages() {
        Pref.edit().putString(HostConfig.KEY_STATIC_HOST, "https://static.example/").commit()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0", about.findViewById<TextView>(R.id.about_label_version).text.toString())
        assertTrue(about.findViewById<TextView>(R.id.about_label_license).text.startsWith("Torlania Cloud"))

        about.findViewById<View>(R.id.about_action_user_agreement).performClick()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, opened.component!!.className)
        assertEquals("https://static.example/agreement.html", opened.getStringExtra(BrowserActivity.AD_URL))

        about.findViewById<View>(R.id.about_action_private_policy).performClick()
        val privacy = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, privacy.component!!.className)
        assertEquals("https://static.example/privacy.html", privacy.getStringExtra(BrowserActivity.AD_URL))
    }

    /** The activity's own lifecycle observers, registered before its onCreate, still hear its destroy. */
    @Test
    fun itsViewModelsAreClearedWhenItIsDestroyed() {
        val controller = Robolectric.buildActivity(AboutActivity::class.java).setup()
        var cleared = false
        ViewModelProvider(controller.get(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = object : ViewModel() {
                override fun onCleared() {
                    cleared = true
                }
            } as T
        }).get(ViewModel::class.java)
        controller.pause().stop().destroy()
        assertTrue(cleared)
    }
}
