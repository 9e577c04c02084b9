package com.torlania.cloud.remote.model

import com.android.base.helper.Pref
import com.torlania.cloud.model.BaseVmAndRemember

class VmAdConfig : BaseVmAndRemember() {
    private var result: List<VmAdInfo>? = null

    /** The ad position of this name, or null when the config doesn't name it. */
    fun position(posName: String): VmAdInfo? = result?.firstOrNull { it.posName == posName }

    companion object {
        /** The stored ad-position config (kept with [toRememberable]); empty before the first load. */
        @JvmStatic
        fun load(): VmAdConfig = Pref.read(VmAdConfig::class.java) ?: VmAdConfig()
    }
}
