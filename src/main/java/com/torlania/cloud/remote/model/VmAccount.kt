/*
 * Holds an account's id, nickname and photo, five Long counters that default to zero, and an
 * optional nested BonusDragonVo.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmAccount: BaseVm() {
    private var userId: String? = null
    private var nickName: String? = null
    private var photoUrl: String? = null
    private var goldAmount: Long = 0
    private var hashRate: Long = 0
    private var dec: Long = 0
    private var amount3: Long = 0
    private var todayAmount: Long = 0
    private var bonusDragonVo: BonusDragonVo? = null

    /**
     * A nested record with a single Float schedule; VmBonusPageInfo reuses it as its dragonVo.
     */
    class BonusDragonVo: BaseVm(){
        private var schedule: Float = 0F
    }

}
