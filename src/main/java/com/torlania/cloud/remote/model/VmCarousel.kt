/*
 * One carousel item: photo, nickname, id and money as nullable strings, plus an Int friendNum.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmCarousel : BaseVm() {
    private var photoUrl: String? = null
    private var friendNum: Int = 0
    private var nickName: String? = null
    private var id: String? = null
    private var money: String? = null
}
