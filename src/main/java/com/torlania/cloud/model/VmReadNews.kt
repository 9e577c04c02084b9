/*
 * Holds private counters and limits for reading and video watching, with no accessors shown.
 * hasShowTip lives in the companion object, so every instance shares it.
 */
package com.torlania.cloud.model

class VmReadNews : BaseVm() {
    private var availExhausted: Boolean = false
    private var amount: Int = 0//实际数量
    private var totalTimes: Int = 0//总的观看视频的次数限制
    private var timeCountDown: Long = 0
    private var videoTime: Int = 0

    private var smallVideoTime: Int = 0
    private var readTime: Int = 0
    private var totalTimesLeft: Int = 0
    private var totalTimesGot: Int = 0

    companion object {
        @Transient
        private var hasShowTip: Boolean = false
    }

}
