/*
 * One entry of VmIncome.friendList: grade, creation time, money and status numbers, a name, and
 * prenticeImg exposed as a Java field.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmApprenticeIndex: BaseVm() {
    private var currentGrade: Int = 0
    private var createTime: Long = 0
    private var prenticeMoney: Long = 0

    @JvmField
    var prenticeImg: String? = null

    private var prenticeName: String? = null
    private var status: Int = 0
}
