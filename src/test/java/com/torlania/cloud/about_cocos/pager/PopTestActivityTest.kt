package com.torlania.cloud.about_cocos.pager

import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.base.helper.GsonHelper
import com.android.base.helper.Pref
import com.torlania.cloud.R
import com.torlania.cloud.remote.model.VmAdConfig
import com.torlania.cloud.remote.model.VmAdInfo
import com.vivo.mobilead.unified.base.view.reward.RewardControlView
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView
import com.vivo.mobilead.unified.reward.RewardVideoActivity
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The popup test screen lists its dialogs; a tap opens the one it names, or plays the reward video of its position. */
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

    @Test
    fun theRewardVideoItemPlaysItsPositionsVideoToTheCompletedCode() {
        Pref.remember(GsonHelper.gson().fromJson(
            """{"result":[{"posName":"${VmAdInfo.PN_DEFAULT_VIDEO}","posId":"vv-pop","type":1095}]}""", VmAdConfig::class.java))
        val screen = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        (0 until list.childCount).map { list.getChildAt(it) as Button }.first { it.text == "激励视频" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val video = Robolectric.buildActivity(RewardVideoActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val view = video.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RewardVideoView
        view.viewTreeObserver.dispatchOnPreDraw()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(UnifiedVivoRewardVideoAd.VIDEO_SECONDS + 1L))
        (view.getChildAt(view.childCount - 1) as RewardControlView).closeView.performClick()
        assertTrue(ShadowLog.getLogsForTag("DebugLog").any { it.type == Log.WARN && it.msg == "1" })
    }
}
