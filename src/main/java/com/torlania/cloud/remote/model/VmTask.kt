/*
 * Holds the task id string and the gold amount returned when a ticket is claimed.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

/**
 * 获取礼券 返回数据
 */
class VmTask : BaseVm() {

    private var taskId : String? = null

    private var gold : Int = 0
}
