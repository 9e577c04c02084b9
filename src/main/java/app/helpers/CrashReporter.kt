/*
 * Forwards caught throwables to CrashReport, but only while ConfigChecks.isRembEnabled is false.
 */
package app.helpers

import androidx.compose.runtime.internal.StabilityInferred
import com.tencent.bugly.crashreport.CrashReport
import app.common.ConfigChecks

@StabilityInferred(parameters = 0)
object CrashReporter {
    @JvmStatic
    fun report(e: Throwable?) {
        if (!ConfigChecks.isRembEnabled)
            CrashReport.postCatchedException(e)
    }
}
