/*
 * Holds the three app id strings that VmConf keeps as androidAdIds, together with the emptiness
 * check that VmConf.load uses before it replaces them.
 */
package com.torlania.cloud.remote.model

import android.text.TextUtils
import com.torlania.cloud.model.BaseVm

class VmAdId : BaseVm() {
    @JvmField
    var ttAppId: String? = null
    @JvmField
    var gdtAppId: String? = null
    @JvmField
    var ksAppId: String? = null

    /**
     * True when any one id is null or empty, since TextUtils.isEmpty treats both the same. For
     * example, a blank ksAppId alone makes it true even when the other two ids are set.
     */
    val isAnyAppIdEmpty: Boolean
        get() = TextUtils.isEmpty(ttAppId)
                || TextUtils.isEmpty(gdtAppId)
                || TextUtils.isEmpty(ksAppId)
}
