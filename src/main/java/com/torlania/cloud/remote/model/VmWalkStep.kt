/*
 * Models the walk-step task: the current step count, a ladder index, the embedded VmStepMessage,
 * the ladder tiers and the reward bubbles. Both lists are nullable and start out null.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

/**
 * 计步任务返回数据模型
 */
class VmWalkStep : BaseVm() {

    private var stepCount: Int = 0

    /**
     * A plain integer that is not bounded against stepLadder here, so code that indexes the list
     * must check its size.
     */
    private var ladderIndex: Int = 0

    private var stepMessage: VmStepMessage? = null

    private var stepLadder: List<VmStepLadder>? = null

    private var bubbleList: List<VmBubble>? = null

    class VmBubble : BaseVm() {

        private var state: Int = 0

        private var amount: Int = 0
    }

    /**
     * One ladder tier, pairing a step value with an amount and an id.
     */
    class VmStepLadder : BaseVm() {

        private var step: Int = 0

        private var amount: Int = 0

        private var id: Int = 0
    }
}
