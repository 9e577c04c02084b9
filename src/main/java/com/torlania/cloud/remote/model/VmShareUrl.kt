package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmShareUrl : BaseVm() {
    var shareUrl: String = ""
        private set
}
