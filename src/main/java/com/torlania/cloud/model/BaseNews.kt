/*
 * Supplies default News behaviour for feed items: zero or null for optional metadata, a no-op
 * exposure, and click and last-comment state kept in transient fields, so Java serialization and
 * Gson skip them. Subclasses such as VmNews.NewsKH override the getters they have data for and
 * call getPubTime to render their timestamps. toString serializes the object through the shared
 * Gson instance.
 */
package com.torlania.cloud.model

import codec.StringDecoder
import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep

abstract class BaseNews : News, Keep {

    companion object {
        @JvmField
        val ZERO = StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        )
    }

    @Transient
    protected var hasClick: Boolean = false
    @Transient
    private var lastCommentTime: Long = 0
    @Transient
    protected var isExposure: Boolean = false

    /**
     * Only a NewsKH instance yields its requestId. Any other subclass, or a null field, gives "".
     */
    private val requestId: String
        get() = if (this is VmNews.NewsKH) (this as VmNews.NewsKH).requestId ?: "" else ""

    override fun viewTimes(): Int = 0

    override fun networkShowType(): Int = 0

    override fun isPureNews(): Boolean = false

    override fun duration(): Int = 0

    override fun isTopicPk(): Boolean = false

    override fun typeName(): String? = null

    override fun exposure(tag: String?) {}

    protected fun getPubTime(time: Long): String {
        // Splits the elapsed time since the given timestamp into days, hours and minutes, and
        // returns only the largest unit with a decoded suffix. For example, 90,061,000 ms ago
        // gives sec 90061, day 1, hour 1 and min 1, so the day branch wins and returns "1" plus
        // the day suffix.
        val timeLong = System.currentTimeMillis() - time
        val sec = (timeLong / 1000).toFloat()
        val day = (sec / (24 * 3600)).toInt()
        val hour = (sec - day * 24 * 3600).toInt() / 3600
        val min = ((sec - day * 24 * 3600 - hour * 3600) / 60).toInt()
        return when {
            day > 0 -> "${day}${StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )}"
            hour > 0 -> "${hour}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            else -> "${if (min != 0) min else 1}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
        }
    }

    override fun lastCommentTime(): Long {
        return lastCommentTime
    }

    override fun setLastCommentTime(time: Long) {
        lastCommentTime = time
    }


    override fun hasClick(): Boolean {
        return hasClick
    }

    override fun click(key: String?, value: String?) {
        hasClick = true
    }

    /**
     * Page, red-point and count arguments are ignored here. Like the two-argument click, this only
     * sets hasClick.
     */
    open fun click(key: String?, value: String?, page: Int, isRedPoint: Boolean, count: Int) {
        hasClick = true
    }

    override fun toString(): String {
        return GsonHelper.gson().toJson(this)
    }
}
