/*
 * Tracks the current activity and the whole process's lifecycle to decide when to open a hot-start
 * splash. In init it registers for activity callbacks and as a ProcessLifecycleOwner observer. On
 * process pause it clears isReady and logs the session length; when the remote check is off and
 * hotTime is positive, it also posts enableRunnable to set isReady after hotTime seconds. On the
 * next process start, checkShowSplash reads isReady before the pending runnable is removed, so the
 * splash opens only after a long enough stay in the background. App.isAppForeground follows
 * process resume and stop.
 */
package com.torlania.cloud.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.AnalyticsEvents
import app.common.ConfigChecks
import com.android.base.helper.Logger
import com.torlania.cloud.about_cocos.pager.SplashActivity
import com.torlania.cloud.controller.ad.SplashHotActivity
import com.torlania.cloud.remote.model.VmConf
import codec.StringDecoder
import java.lang.ref.WeakReference

/**
 * desc: 在这里管理应用的生命周期
 *
 */
class LiftManager internal constructor(private val app: App)
    : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Becomes true only when enableRunnable fires, and is reset on every process pause.
     */
    private var isReady = false
    /**
     * Non-null only between a pause that posted enableRunnable and the next process start.
     */
    private var delayHandler: Handler? = null
    private var lastStartTime: Long = 0
    /**
     * Set on activity start and resume, and set to null when any activity is destroyed.
     */
    private var currentActivity: Activity? = null
    private var activityRef: WeakReference<Activity>? = null

    private val enableRunnable = Runnable {
        this@LiftManager.isReady = true
    }


    /**
     * Null when no activity has been recorded yet or the weakly held one has been collected.
     */
    val activity: Activity?
        get() = if (activityRef != null) activityRef!!.get() else null


    init {
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
        activityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)

    }

    override fun onActivityPaused(activity: Activity) {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity).get()
        activityRef = WeakReference(activity)
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity.localClassName)

    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity).get()
        activityRef = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {}

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        App.isAppForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Start time is kept for the session length that onPause reports.
        lastStartTime = System.currentTimeMillis()
        // Runs before the pending runnable is removed, so it sees isReady as left by the
        // background period. Removing the runnable afterwards stops a late firing from marking the
        // app ready while it is in the foreground.
        checkShowSplash()
        if (delayHandler != null) {
            delayHandler!!.removeCallbacks(enableRunnable)
            delayHandler = null
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        App.isAppForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Cleared first, so coming back before the delay ends never shows the splash.
        isReady = false
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        val currentTime = System.currentTimeMillis()
        // Example: a start at 1,000 ms and a pause at 61,000 ms report 1000, 61000 and a 60000 ms
        // duration.
        AnalyticsEvents.trackLongs(lastStartTime, currentTime,currentTime - lastStartTime)

        // When this check is on, no runnable is posted, so isReady stays false and the hot splash
        // never opens.
        if (!ConfigChecks.isRembEnabled()) {
            val backgroundDelay = VmConf.instance().hotTime
            Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + backgroundDelay)

            if (backgroundDelay > 0) {
                delayHandler = Handler()
                // hotTime is in seconds; for example, 30 becomes a 30,000 ms delay.
                delayHandler!!.postDelayed(enableRunnable, (backgroundDelay * 1000).toLong())
            }
        }
    }

    /**
     * False when the current activity is the cold-start SplashActivity, when no activity is
     * recorded, when the delay has not yet passed, or when remote config disables the splash.
     */
    private fun shouldShowSplash(): Boolean {
        val activity = currentActivity
        if (activity != null && activity is SplashActivity) {
            return false
        }
        return activity != null &&
                isReady &&
                !App.configRemb().isSplashDisabled()
    }

    private fun checkShowSplash() {
        val show = shouldShowSplash()
        Logger.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + show)
        if (show) {
            SplashHotActivity.start(currentActivity)
        }
    }

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
