/*
 * Holds two Boolean flags, ocpc and limitArea, and province and city strings that start empty
 * rather than null.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmCity : BaseVm() {
    private var ocpc: Boolean = false
    private var limitArea: Boolean = false
    private var province: String? = ""
    private var city: String? = ""
}
