/*
 * Pairs a Long decCount with a nullable list of VmCreditInfo records.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmDecInfo : BaseVm() {
    private var decCount: Long = 0
    private var decList: List<VmCreditInfo>? = null
}
