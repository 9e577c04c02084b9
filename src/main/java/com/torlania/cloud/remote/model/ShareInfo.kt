/*
 * Holds a user's id, nickname and head image, plus shareQrCode, shareH5 and bgimage strings, all
 * null until set. Its toString interleaves every field with a decoded label, in declaration order.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm
import codec.StringDecoder

class ShareInfo: BaseVm() {
    private var userId: String? = null
    private var nickName: String? = null
    private var userHeadImg: String? = null
    private var shareQrCode: String? = null
    private var shareH5: String? = null
    private var bgimage: String? = null

    override fun toString(): String {
        // Each StringDecoder.decode call supplies the text placed before the next field, and the
        // final call closes the string; a null field appears as the text null, because Kotlin
        // string concatenation writes it that way.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + nickName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userHeadImg +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareQrCode +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareH5 +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bgimage +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
