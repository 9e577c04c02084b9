/*
 * Defines what every feed item exposes to the list UI: identity, text, images, display mode,
 * source, content type, and mutable click and comment-time state. The companion constants are the
 * values that showType, source and contentType return.
 */
package com.torlania.cloud.model

import java.io.Serializable

interface News : Serializable {
    fun id(): String?
    fun title(): String?
    fun pubTime(): String
    fun author(): String?
    fun url(): String?
    fun desc(): String?

    fun imgUrls(): List<String?>

    /**
     * Returns one of the IMG_* constants or NEWS_TOPIC. NewsKH derives it from its gallery flag
     * and thumbMode.
     */
    fun showType(): Int

    /**
     * Normally one of the SRC_* constants. NewsKH can also return a raw priority that matches none
     * of them.
     */
    fun source(): Int

    fun typeName(): String?

    fun viewTimes(): Int

    val commentNum: Int

    /**
     * Returns one of CONTENT_DEFAULT, CONTENT_IMG or CONTENT_VIDEO.
     */
    fun contentType(): Int

    fun playMode(): Int

    fun networkShowType(): Int

    fun isPureNews(): Boolean

    fun duration(): Int

    fun isTopicPk(): Boolean

    fun exposure(tag: String?)

    fun lastCommentTime(): Long

    fun setLastCommentTime(time: Long)

    fun click(from: String?, tag: String?)

    /** 判断是否已点击  */
    fun hasClick(): Boolean

    companion object {
        const val SRC_KB = 1
        const val SRC_UC = 2
        const val SRC_TT = 3
        const val SRC_KH = 4

        const val SRC_DF = 5
        const val SRC_HT = 6
        const val SRC_GMW = 7

        const val SRC_ZQ = 14
        const val SRC_BQ = 15
        const val SRC_BD = 50
        const val SRC_HTT = 51


        /** 无图  */
        const val IMG_NO = -1

        /** 标准1张图  */
        const val IMG = 0
        /** 多图模式  */
        const val IMG_MUL = 1
        /** 中图模式  */
        const val IMG_LAR = 2
        /** 组图模式  */
        const val IMG_GALLERY = 3

        /** 专题PK  */
        const val NEWS_TOPIC = 4

        const val CONTENT_DEFAULT = 0
        const val CONTENT_IMG = 1
        const val CONTENT_VIDEO = 2
    }
}
