/*
 * Holds a locked flag, a lockKey string, and gdIpRsp and installedPkgList, both typed as Any, so
 * this class fixes no shape for them.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmLock : BaseVm() {
    private var locked: Boolean = false
    private var lockKey: String? = null
    private var gdIpRsp: Any? = null
    private var installedPkgList: Any? = null
}
