package app.helpers

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView
import app.common.EventBusHelper
import app.common.ImageTypeChecker
import com.android.base.application.BaseApp
import com.torlania.cloud.R
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {
    /** Registers itself the way the app's base activities do. */
    class StackActivity : Activity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            ActivityStack.getInstance().push(this)
        }

        override fun onDestroy() {
            ActivityStack.getInstance().remove(this)
            super.onDestroy()
        }
    }

    private val clock = TestScheduler()

    @Before
    fun clock() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        ActivityStack.getActivities().clear()
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun activitiesPushAndPopAndFinishAllFinishesThem() {
        val a = Robolectric.buildActivity(StackActivity::class.java).setup()
        val b = Robolectric.buildActivity(StackActivity::class.java).setup()
        assertEquals(listOf(a.get(), b.get()), ActivityStack.getActivities())
        b.pause().stop().destroy()
        assertEquals(listOf(a.get()), ActivityStack.getActivities())
        ActivityStack.finishAll()
        assertTrue(a.get().isFinishing)
        assertTrue(ActivityStack.getActivities().isEmpty())
    }

    @Test
    fun debouncedClickDropsASecondClickInsideTheWindow() {
        val click = DebouncedClick()
        var runs = 0
        click.onClick2 { runs++ }
        click.onClick2 { runs++ }
        assertEquals(1, runs)
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        click.onClick2 { runs++ }
        assertEquals(2, runs)
    }

    @Test
    fun countdownTicksDownToZeroThenCompletesAndIgnoresNonPositiveTimes() {
        val ticks = ArrayList<Long>()
        var done = 0
        val callback = object : CountdownTimer.Callback<Long> {
            override fun onNext(t: Long) { ticks.add(t) }
            override fun onComplete() { done++ }
            override fun onError() {}
        }
        CountdownTimer.create().start(3, callback)
        CountdownTimer.create().start(0, callback)
        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        assertEquals(listOf(3L, 2L, 1L, 0L), ticks)
        assertEquals(1, done)
    }

    class Subscriber {
        val got = ArrayList<String>()
        @Subscribe
        fun on(message: String) { got.add(message) }
    }

    @Test
    fun eventBusRegistersOnceAndStopsAfterUnregister() {
        val s = Subscriber()
        EventBusHelper.registerIfAbsent(s)
        EventBusHelper.registerIfAbsent(s)
        EventBusHelper.postMessage("start")
        EventBusHelper.unregisterIfRegistered(s)
        EventBusHelper.postMessage("stop")
        assertEquals(listOf("start"), s.got)
    }

    @Test
    fun phonePatternAcceptsOnlyMainlandMobileNumbers() {
        assertTrue(PatternMatcher.matches("13812345678"))
        assertFalse(PatternMatcher.matches("12812345678"))
        assertFalse(PatternMatcher.matches("1381234567"))
        assertFalse(PatternMatcher.matches("138123456789"))
    }

    @Test
    fun imageUrlCheckIgnoresCaseAndRejectsOtherFiles() {
        assertTrue(ImageTypeChecker.isImageUrl("https://cdn.example.com/a/B.PNG"))
        assertTrue(ImageTypeChecker.isImageUrl("https://cdn.example.com/a/b.jpg?x=1"))
        assertFalse(ImageTypeChecker.isImageUrl("https://cdn.example.com/a/b.mp4"))
        assertFalse(ImageTypeChecker.isImageUrl(null))
    }

    @Test
    fun userAgentIsTheWebViewsInTheMainProcess() {
        val expected = WebView(BaseApp.instance()).settings.userAgentString
        assertTrue(expected.isNotEmpty())
        assertEquals(expected, UserAgentProvider.getUserAgent())
    }

    @Test
    fun toastHelperShowsTheMessageInThePopToastView() {
        ToastHelper.showToast("saved")
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("saved", view.findViewById<TextView>(R.id.tv_toast).text.toString())
    }
}
