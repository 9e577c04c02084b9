package com.torlania.cloud.check

import android.app.Activity
import com.android.base.application.BaseApp
import com.android.base.helper.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** How long after installing a suspicious device still sees the agreement (plant) path. */
private const val AGREEMENT_WINDOW_MS = 48L * 60 * 60 * 1000

/** Tells [callback] whether the first install is still inside the agreement window (true) or past it (false). */
fun checkTimeOver(callback: (Boolean) -> Unit) {
    val app = BaseApp.instance()
    val installed = try {
        app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
    } catch (e: Exception) {
        0L
    }
    callback(System.currentTimeMillis() - installed < AGREEMENT_WINDOW_MS)
}

/**
 * Runs the environment check of a device that is not clean while a loading indicator shows
 * ([onRungInit] shows it, [yeeesdsfsf] hides it), then [block] if the activity is still there.
 */
fun runProcess(
    activity: Activity,
    scope: CoroutineScope,
    content: String,
    name: String,
    onRungInit: () -> Unit,
    yeeesdsfsf: () -> Unit,
    block: () -> Unit
) {
    scope.launch {
        onRungInit()
        val clean = withContext(Dispatchers.IO) { SecurityCheck.isClean() }
        Logger.log(name, content, clean)
        yeeesdsfsf()
        if (!activity.isFinishing) block()
    }
}
