/*
 * Describes one task by its title, gold, description, type, state and id, plus an extra string and
 * H5 icon and jump strings. Only extra has a parsed form, held in extraModel.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

/**
 * 单个任务
 */
class VmLuckyTask : BaseVm() {

    private var title : String? = null

    private var gold : Int = 0

    private var desc : String? = null

    private var type : Int = 0

    private var state : Int = 0

    private var taskId : Int = 0

    private var extra : String? = null

    /**
     * Marked transient, so field serialization that skips transient fields leaves out this parsed
     * Extra but keeps the raw extra string.
     */
    @Transient
    private var extraModel: Extra? = null

    private var h5Icon : String? = null

    private var h5Jump : String? = null

    /**
     * The parsed form of extra has a single integer time field.
     */
    class Extra : BaseVm() {
        private var time : Int = 0
    }
}
