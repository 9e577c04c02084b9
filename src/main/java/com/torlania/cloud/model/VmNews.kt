/*
 * Models a news feed response whose result holds NewsKH items. Each NewsKH maps raw server fields
 * onto News: priority becomes a source code and decides third-party status, gallery and thumbMode
 * become a display mode, and id, typeId and requestId build a detail URL unless the item is a
 * video or a topic PK. Image URLs come from thumbArr, and duration is parsed from a string and
 * multiplied by 1000.
 */
package com.torlania.cloud.model

import codec.StringDecoder
import util.CollectionUtils
import util.StringUtil

class VmNews : BaseVm() {

    private var result: List<NewsKH>? = null

    class ThumbUrl : BaseVm() {
        var url: String? = null
            private set

    }

    class NewsKH : BaseNews() {
        var items: List<Side>? = null

        class Side : BaseVm() {
            private var id: Long = 0
            private var name: String? = null
            private var num: Int = 0
            private var selected: Boolean = false
        }

        /**
         * The stored field is commentNum1, and callers read it through commentNum.
         */
        override val commentNum: Int get() = commentNum1
        var commentNum1: Int = 0
        var typeId: String? = null
        var isCached: Boolean = false
        var exposureTime: Long = 0

        var views: Int = 0
        var reportUrl: String? = null
        var pubTime: Long = 0
        var url: String? = null
        var typeName: String? = null
        var title: String? = null
        var id: String? = null
        var priority: Int = 0
        var gallery: Boolean = false
        var imgSize: Int = 0
        var thumbArr: List<ThumbUrl>? = null
        var thumbImage: String? = null
        var tags: String? = null
        var uperAvatar: String? = null
        @JvmField
        var uperName: String? = null

        var flag: String? = null

        var requestId: String? = null


        //喜欢/不喜欢
        var hasUpvoted: Boolean = false
        var hasSelected: Boolean = false


        var upvoteNum: Int = 0


        var wHScale = -1.0

        @Transient
        var avatars: List<Int> = ArrayList<Int>()
        var viewTimes: Int = 0
        var playMode: Int = 0
        var duration: String? = null

        var lockPic: String? = null

        var lockDesc: String? = null

        /**
         * 视频新闻类型 1 视频; 0 文章
         */
        var isVideo: Int = 0
        var thumbMode: Int = 0


        /**
         * True only when tags equals a decoded constant.
         */
        override fun isPureNews(): Boolean = StringUtil.isEqual(
            tags, StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        )

        /**
         * Any non-empty items list marks the item as a topic PK. url() then returns the stored url
         * unchanged.
         */
        override fun isTopicPk(): Boolean = CollectionUtils.isNotEmpty(items)


        /**
         * A duration of "120" gives 120000. A null or non-numeric value throws inside the try and
         * yields 0.
         */
        override fun duration(): Int {
            return try {
                Integer.parseInt(duration!!) * 1000
            } catch (err: Exception) {
                0
            }
        }

        /**
         * gallery takes precedence and gives IMG_GALLERY (3). Otherwise thumbMode 0 gives IMG_NO,
         * 2 gives IMG_LAR, 3 gives IMG_MUL, and any other value gives IMG.
         */
        override fun showType(): Int {
            return if (gallery) 3 else when (thumbMode) {
                0 -> -1
                2 -> 2
                3 -> 1
                else -> 0
            }
        }

        override fun title(): String? {
            return title
        }

        override fun pubTime(): String {
            return getPubTime(pubTime)
        }

        override fun playMode(): Int {
            return playMode
        }


        override fun url(): String? {
            // Videos and topic PKs keep the stored url. Third-party articles get url, a decoded
            // piece, id and another decoded piece. Other items fill the gallery or standard
            // template with id, typeId and requestId, in that order.
            return if (TYPE_VIDEO != isVideo && !isTopicPk()) {
                if (isThirdNews()) "$url${
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                }$id${
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                }"
                else if (gallery) String.format(API_NEWS_URL_GALLERY, id, typeId, requestId)
                else String.format(API_NEWS_URL, id, typeId, requestId)
            } else url
        }

        override fun imgUrls(): List<String?> {
            return imgUrls(thumbArr)
        }

        /**
         * A null list gives an empty list. Null urls are kept, so the result always has the same
         * length as thumbArr.
         */
        private fun imgUrls(list: List<ThumbUrl>?): List<String?> {
            val urls = ArrayList<String?>()
            if (list == null) {
                return urls
            }
            for (thumbUrl in list) {
                urls.add(thumbUrl.url)
            }
            return urls
        }


        override fun id(): String? {
            return id
        }

        override fun author(): String? {
            return uperName
        }

        override fun source(): Int {
            // Priorities 20, 21, 13, 12, 14 and 15 map to named sources. Other third-party
            // priorities (16 to 99) are returned as they are, so 26 returns 26. Anything else,
            // such as 0 or 100, gives SRC_KH.
            return when(priority) {
                20 -> News.SRC_TT
                21 -> News.SRC_HT
                13 -> News.SRC_DF
                12 -> News.SRC_GMW
                14 -> News.SRC_ZQ
                15 -> News.SRC_BQ
                else -> if (isThirdNews()) priority
                else News.SRC_KH
            }
        }


        override fun typeName(): String? {
            return typeName
        }

        override fun viewTimes(): Int {
            return views
        }

        override fun desc(): String? {
            return null
        }

        override fun click(key: String?, value: String?, index: Int, flag: Boolean, count: Int) {
            hasClick = true
        }

        /**
         * The video flag wins over gallery, so a video gallery item reports CONTENT_VIDEO.
         */
        override fun contentType(): Int {
            return if (TYPE_VIDEO == isVideo) News.CONTENT_VIDEO
            else if (gallery) News.CONTENT_IMG else News.CONTENT_DEFAULT
        }

        fun isThirdVideo(): Boolean {
            return isVideo == TYPE_VIDEO && playMode == 2
        }


        fun isThirdNews(): Boolean {
            // Third-party means priority 14 through 99 inclusive. So SOURCE_DF (13) and SOURCE_GM
            // (12) are not third-party, while SOURCE_ZQ and SOURCE_BQ are.
            return priority > SOURCE_DF && priority <= 99
        }

        fun isGMNews(): Boolean {
            return priority == SOURCE_GM
        }

        fun isYoukuVideo(): Boolean {
            return SOURCE_YOUKU_VIDEO == priority
        }

        companion object {
            const val SOURCE_GM = 12
            const val SOURCE_DF = 13
            const val SOURCE_ZQ = 14
            const val SOURCE_BQ = 15

            //头条新闻
            const val SOURCE_TT_VIDEO = 20
            const val SOURCE_HT_VIDEO = 21
            private val API_NEWS_URL_GALLERY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            private val API_NEWS_URL = StringDecoder.decode(byteArrayOf(), byteArrayOf())

            const val SOURCE_YOUKU_VIDEO = 26
            /** 视频新闻类型 1 视频;  0 文章  */
            const val TYPE_ARTICLE = 0

            /** 视频新闻类型 1 视频;  0 文章  */
            const val TYPE_VIDEO = 1
        }
    }
}
