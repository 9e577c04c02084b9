/*
 * One income row of Int amounts that default to 0, including total and the prentice and disciple
 * parts, stamped with a Long createTime.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmIncomeItem : BaseVm() {
    private var friendVideo: Int = 0
    private var friendBound: Int = 0
    private var total: Int = 0
    private var prenticeMoney: Int = 0
    private var discipleMoney: Int = 0
    private var createTime: Long = 0
}
