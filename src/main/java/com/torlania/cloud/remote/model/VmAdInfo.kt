package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm
import codec.StringDecoder

class VmAdInfo : BaseVm() {
    private var channel: Int = 0
    private var posId: String? = null
    private var type: Int = 0
    private var posName: String? = null

    companion object {
        const val CHANNEL_TT: Int = 1 // 穿山甲
        const val CHANNEL_GDT: Int = 2 // 广点通
        const val CHANNEL_BAIDU: Int = 3 // 百度
        const val CHANNEL_API: Int = 4

        @JvmField
        val PN_SPLASH: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_FIXED: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_POPUP: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DOUBLE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_EXCHANGE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_VIDEO_TASK: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_VIDEO_LUCKY: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_VIDEO_LUCKY2: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DEFAULT_VIDEO: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DEFAULT_SPLASH: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DEFAULT_IMAGE: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DEFAULT_SPLASH2: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
