/*
 * Pairs a lucky flag with an integer amount, which default to false and zero.
 */
package com.torlania.cloud.remote.model

import com.torlania.cloud.model.BaseVm

class VmLuckyInfo : BaseVm() {

    private var lucky : Boolean = false

    private var amount : Int = 0
}
