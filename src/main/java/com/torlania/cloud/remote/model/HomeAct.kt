/*
 * Holds content, desc, icon and url strings, all null until set, and a needLogin flag that
 * defaults to false.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class HomeAct: BaseVm() {
    private var content: String? = null
    private var desc: String? = null
    private var icon: String? = null
    private var url: String? = null
    private var needLogin: Boolean = false
}
