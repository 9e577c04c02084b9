/*
 * Pairs a Long rate count with a nullable list of VmCreditInfo entries.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmRateInfo : BaseVm() {

    private var rateCount : Long = 0

    private var rateList : List<VmCreditInfo>? = null
}
