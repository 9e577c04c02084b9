package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {
    private var result: List<VmAdInfo>? = null

    companion object
}
