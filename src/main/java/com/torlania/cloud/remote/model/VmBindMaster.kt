/*
 * Result of binding a master: a success flag, also readable as isSuccess, and an Int amount; both
 * are read-only outside the class.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmBindMaster : BaseVm() {
    var success: Boolean = false
        private set
    val isSuccess: Boolean get() = success
    var amount: Int = 0
        private set
}
