/*
 * Stores user profile fields. All but isAnonymous carry @JvmField, so Java code reads them as
 * public fields without getters.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmUserInfo : BaseVm() {

    private var isAnonymous: Boolean = false

    @JvmField
    var createTime: Long = 0;

    @JvmField
    var nickName: String? = null

    @JvmField
    var photoUrl: String? = null

    @JvmField
    var mobile: String? = null

    @JvmField
    var isRestricted = false
}
