package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmPushCardResult : BaseVm() {
    var message: String? = null
        private set
    var success: Boolean = false
        private set
}
