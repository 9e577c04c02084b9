/*
 * Splash ad model: ad id, image, click target, a skip-button flag, and a countdown of 3000 ms by
 * default.
 */
package com.torlania.cloud.remote.model.ad

import com.torlania.cloud.model.BaseVm

class VmAdSplash : BaseVm() {
    var adId: String? = null // 广点通默认 ""
    var clkUrl: String? = null // 点击后跳转的url
    var imgUrl: String? = null
    var showJump = false // 0：显示；1：隐藏
    var countdownTime = 3000L // 单位: 毫秒
}
