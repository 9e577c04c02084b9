/*
 * Holds bonus page values: user and time strings, a Float singleIncome, two Int counts and an
 * optional VmAccount.BonusDragonVo.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmBonusPageInfo: BaseVm() {
    private var user: String? = null
    private var time: String? = null
    private var singleIncome = 0f
    private var bonusNum = 0
    private var count = 0
    private var dragonVo: VmAccount.BonusDragonVo? = null
}
