/*
 * Each Share holds three nullable strings: channel, imgurl and shareUrl.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class Share: BaseVm() {
    private var channel: String? = null
    private var imgurl: String? = null
    private var shareUrl: String? = null
}
