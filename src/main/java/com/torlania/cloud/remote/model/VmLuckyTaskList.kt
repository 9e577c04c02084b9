/*
 * Wraps a nullable list of VmLuckyTask together with a task configuration whose only field is an
 * integer position.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmLuckyTaskList : BaseVm() {

    private var taskConf : VmTaskConf? = null

    private var list : List<VmLuckyTask>? = null

    class VmTaskConf : BaseVm() {
        private var position : Int = 0
    }
}
