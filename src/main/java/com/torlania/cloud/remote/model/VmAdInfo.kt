/*
 * Describes one ad position by its channel code, posId, type and posName. The companion holds
 * constants for the channel codes and for posName strings, which VmAdConfig.position matches
 * exactly and case-sensitively.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmAdInfo : BaseVm() {
    private var channel: Int = 0
    var posId: String? = null
    var type: Int = 0
    var posName: String? = null

    companion object {
        /**
         * Channel codes are plain Ints. Any value outside 1 to 4, including the field's default of
         * 0, matches none of these constants.
         */
        const val CHANNEL_TT: Int = 1 // 穿山甲
        const val CHANNEL_GDT: Int = 2 // 广点通
        const val CHANNEL_BAIDU: Int = 3 // 百度
        const val CHANNEL_API: Int = 4

        @JvmField
        val PN_SPLASH: String = "splash"

        @JvmField
        val PN_FIXED: String = "fixed"

        @JvmField
        val PN_POPUP: String = "popup"

        @JvmField
        val PN_DOUBLE: String = "double"

        @JvmField
        val PN_EXCHANGE: String = "exchange"

        @JvmField
        val PN_VIDEO_TASK: String = "video_task"

        @JvmField
        val PN_VIDEO_LUCKY: String = "video_lucky"

        @JvmField
        val PN_VIDEO_LUCKY2: String = "video_lucky2"

        @JvmField
        val PN_DEFAULT_VIDEO: String = "default_video"

        @JvmField
        val PN_DEFAULT_SPLASH: String = "default_splash"

        @JvmField
        val PN_DEFAULT_IMAGE: String = "default_image"

        @JvmField
        val PN_DEFAULT_SPLASH2: String = "default_splash2"
    }
}
