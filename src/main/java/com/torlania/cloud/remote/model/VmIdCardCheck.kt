/*
 * Three flags that default to false: isShow is a writable Java field, while isReal and isLockShow
 * are read-only outside the class.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmIdCardCheck: BaseVm() {
    @JvmField
    var isShow: Boolean = false
    var isReal: Boolean = false
        private set
    var isLockShow: Boolean = false
        private set
}
