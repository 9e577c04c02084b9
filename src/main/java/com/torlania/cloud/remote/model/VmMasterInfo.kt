/*
 * Exposes a nickname and a photo URL through read-only getters. Both default to empty strings, not
 * null.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmMasterInfo : BaseVm() {

    private var nickName : String = ""

    private var photoUrl : String = ""

    fun getNickName(): String {
        return nickName
    }

    fun getPhotoUrl(): String {
        return photoUrl
    }
}
