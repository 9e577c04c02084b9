/*
 * Wraps one ad entry: its ids, a numeric type and apiType, and an optional ADExt with display and
 * tracking settings.
 */
package com.torlania.cloud.remote.model.ad

import com.torlania.cloud.model.BaseVm

class ADInfo :BaseVm(){

    companion object {
        const val API = 6
        const val API_CPD = 2 // 快速任务
        const val API_CPC = 1 // 广点通

    }

    var id:String ? = null;
    var type:Int = 0
    var adId:String ? = null
    var apiType = 0
    var ext: ADExt ? = null;
}
