/*
 * Aggregates income figures: Long year and contribution totals, day and today breakdowns held in
 * nested classes, a list of VmApprenticeIndex friends, and the master's VmAccount and counts.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmIncome : BaseVm() {
    private var yearIncome: Long = 0
    private var myContribute: Long = 0
    private var countDay: CountDay? = null
    private var fixedAmount: List<Int>? = null
    private var friendList: List<VmApprenticeIndex>? = null
    private var today: Today? = null
    private var validFriendNum: Int = 0
    private var master: VmAccount? = null
    private var masterCount: CountDay? = null
    private var masterValidPrentice: Int = 0

    /**
     * Used for both countDay and masterCount, so the user and the master carry the same total and
     * per-kind counts.
     */
    class CountDay : BaseVm() {
        private var total: Int = 0
        private var prenticeCount: Int = 0
        private var discipleCount: Int = 0
    }

    /**
     * Today's money split into prentice and disciple parts, all Ints that default to 0.
     */
    class Today : BaseVm() {
        private var total: Int = 0
        private var prenticeMoney: Int = 0
        private var discipleMoney: Int = 0
    }

    class Friend : BaseVm() {
        private var prenticeId: Int = 0
        private var masterId: Int = 0
        private var yesterdayGold: Int = 0
        private var status: Int = 0
        private var currentGrade: Int = 0
        private var updateTime: Long = 0
        private var createTime: Long = 0
    }
}
