package com.torlania.cloud.model

import com.android.base.helper.Pref

open class BaseVmAndRemember : BaseVm(), Pref.Rememberable {

    open fun toRememberable(): Pref.Rememberable {
        return Pref.remember(this)
    }

    // Values are remembered under the concrete class name
    override fun rememberKey(): String {
        return javaClass.name
    }
}
