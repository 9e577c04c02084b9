/*
 * Download-info model that doubles as an installed-app hook: Gson fills its fields, and once the
 * package is installed, onInstalled loads the model for the numeric task id and, on success, logs
 * the package name and notifies the attached UI listener.
 */
package com.torlania.cloud.model

import com.android.base.helper.Logger
import com.torlania.cloud.remote.base.ResponseObserver2
import com.torlania.cloud.remote.loader.ModelLoader
import com.torlania.cloud.remote.model.ModelStabilityMarker
import com.google.gson.annotations.SerializedName
import install.IUiChange
import install.InstalledApp
import codec.StringDecoder
import util.StringUtil

/**
 * 下载信息模型数据
 */
class VmDownInfo : BaseVm(), InstalledApp {

    @JvmField
    var productName: String? = null
    @JvmField
    var logoPic: String? = null
    @JvmField
    var download: String? = null
    @JvmField
    var taskId: String? = null
    /**
     * Read from the JSON key productBagName and returned by packageName().
     */
    @JvmField
    @SerializedName("productBagName")
    var pkgName: String? = null

    /**
     * Transient, so Gson skips the listener; it must be set before installation completes to
     * receive onChanged.
     */
    @Transient
    var iUiChange: IUiChange? = null

    override fun packageName(): String? {
        return pkgName
    }

    override fun onInstalled() {
        if (StringUtil.isNotEmpty(taskId)) {
            try {
                // A non-numeric id such as "abc" makes toInt throw; the catch below absorbs it and
                // no load starts.
                ModelLoader.loadModel(taskId!!.toInt())
                    .subscribe(object :
                        ResponseObserver2<ModelStabilityMarker>(null) {
                        override fun onSuccess(result: ModelStabilityMarker) {
                            Logger.log(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                packageName()
                            )
                            if (iUiChange != null) {
                                iUiChange!!.onChanged()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
