/*
 * One credit record with description and userId strings and Long amount and createTime values.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmCreditInfo : BaseVm() {
    private var description: String? = null
    private var userId: String? = null
    private var amount: Long = 0
    private var createTime: Long = 0

    companion object
}
