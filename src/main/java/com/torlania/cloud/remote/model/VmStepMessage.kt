/*
 * Holds one step-service reading. Step count, distance, calorie, stepTime and stepReward are
 * integers defaulting to zero, and the user id is nullable.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

/**
 * 計步服务返回数据
 */
class VmStepMessage : BaseVm() {

    private var stepCount : Int = 0

    private var distance : Int = 0

    private var calorie : Int = 0

    private var userId : String? = null

    private var stepTime : Int = 0

    private var stepReward : Int = 0
}
