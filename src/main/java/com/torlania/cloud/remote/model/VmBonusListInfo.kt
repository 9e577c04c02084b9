/*
 * One bonus list item: a Float money that defaults to 0, plus nullable name and picture strings.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmBonusListInfo : BaseVm() {
    private var money = 0f
    private var name: String? = null
    private var picture: String? = null
}
