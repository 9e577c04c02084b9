/*
 * Holds the invite page's counts and rates, with the user's master as a nested Master record.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmInvitePage : BaseVm() {
    private var validDiscipleNum: Int = 0
    private var prenticeRate: Long = 0
    private var userRate: Long = 0
    private var discipleRate: Long = 0
    private var friendCount: Int = 0
    private var validPrenticeNum: Int = 0
    private var myMaster: Master? = null

    /**
     * Declared inner, so every Master instance belongs to an enclosing VmInvitePage and cannot be
     * created without one.
     */
    inner class Master : BaseVm() {
        private var currentGrade: Int = 0
        private var yesterdayGold: Int = 0
        private var masterName: String? = null
        private var masterImg: String? = null
    }
}
