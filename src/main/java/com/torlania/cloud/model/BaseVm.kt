/*
 * Base for model classes: toString serializes the whole object to JSON via the shared Gson.
 */
package com.torlania.cloud.model

import com.android.base.helper.GsonHelper
import com.android.base.proguard.Keep

abstract class BaseVm : Keep {
    override fun toString(): String {
        return GsonHelper.getGson().toJson(this)
    }

    companion object {
        const val PAGE_FIRST = 0
        const val PAGE_END = -1
    }
}
