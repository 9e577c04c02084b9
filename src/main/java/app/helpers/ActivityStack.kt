/*
 * Tracks live activities in one list held by the companion, so every ActivityStack instance and
 * the static helpers share the same entries. push and remove update that list, while finishAll and
 * exitApp tear down every listed activity.
 */
package app.helpers

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Activity 栈用于管理和应用所有的 app 的 activity。
 *
 */
@StabilityInferred(parameters = 0)
class ActivityStack {

    /**
     * No duplicate check, so pushing the same activity twice stores it twice.
     */
    fun push(activity: Activity) {
        ActivityStack.activitys.add(activity)
    }

    /**
     * 移除资源
     *
     * @param activity
     */
    fun remove(activity: Activity) {
        // Removes just the first matching entry.
        if (ActivityStack.activitys.contains(activity)) {
            ActivityStack.activitys.remove(activity)
        }
    }

    companion object {
        val activitys: MutableList<Activity> = ArrayList()

        @JvmField
        val instance: ActivityStack = ActivityStack()

        @JvmStatic
        fun getInstance(): ActivityStack = instance

        @JvmStatic
        fun getActivities(): MutableList<Activity> = activitys

        /** Finishes every activity and ends the process. */
        @JvmStatic
        fun exitApp() {
            finishAll()
            android.os.Process.killProcess(android.os.Process.myPid())
        }

        /**
         * 结束所有Activity
         */
        fun finishAll() {
            var i = 0
            val size = ActivityStack.activitys.size
            // The size is read once before the loop, and nothing here removes entries while
            // finishing, so the indices stay valid; the list is emptied only afterwards.
            while (i < size) {
                if (ActivityStack.activitys[i] != null) {
                    ActivityStack.activitys[i]!!.finish()
                }
                i++
            }
            ActivityStack.activitys.clear()
        }
    }
}
