package com.torlania.cloud.remote.model

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import client.ClientInfo
import com.android.base.helper.RxHelper
import com.android.base.helper.ToastHelper
import com.android.base.net.ApiClient
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunction
import com.torlania.cloud.about_cocos.pop.NDialog
import com.torlania.cloud.about_cocos.pop.PopupViews
import com.torlania.cloud.model.BaseVm
import com.torlania.cloud.remote.base.CommonParams
import callback.ResultCallback
import download.DownloadManager
import download.Downloader
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import java.io.File

/** The app's newest version on the server, and the update dialogs that offer it (the download shows its progress). */
class VmVersion : BaseVm() {
    var versionCode: Int = 0
    var version: String? = null
    var content: String? = null
    var url: String? = null
    var isForce: Boolean = false

    /** Shows the update dialog of this version. */
    fun showUpdate(activity: Activity) {
        val onUpdate = object : ResultCallback<PopupViews> {
            override fun back(views: PopupViews) = download(views)
        }
        if (isForce) {
            NDialog.showUpdateMust(activity, content, version, onUpdate, null)
        } else {
            NDialog.showUpdateNormal(activity, content, version, onUpdate) {}
        }
    }

    /** Asks the server for the newest version and offers it when it is newer than the running one. */
    @SuppressLint("CheckResult")
    fun checkUpdate(activity: Activity) {
        ApiClient.getInstance().create(VersionApi::class.java)
            .loadVersion(CommonParams.instance.getBaseParams(), ParamsBuilder.newBuilder().build())
            .flatMap(ResponseFunction())
            .compose(RxHelper.transformer())
            .subscribe({ latest ->
                current = latest
                if (latest.versionCode > ClientInfo.getInstance().getVersionCode()) latest.showUpdate(activity)
            }, { it.printStackTrace() })
    }

    private fun download(views: PopupViews) {
        val link = url ?: return
        DownloadManager.getInstance().downloadUrlTo(DownloadManager.getFileName(link), link, object : Downloader.DownloadListener2 {
            override fun onStart(totalLength: Long) {
                views.view?.isEnabled = false
            }

            override fun onProgress(currentLength: Long, totalLength: Long) {
                views.progressBar?.let {
                    it.max = 100
                    it.progress = if (totalLength > 0) (currentLength * 100 / totalLength).toInt() else 0
                }
            }

            override fun onFailure(message: String) {
                views.view?.isEnabled = true
                ToastHelper.show(message)
            }

            override fun onSuccess(file: File) {
                views.progressBar?.visibility = View.GONE
            }
        })
    }

    @JvmSuppressWildcards
    interface VersionApi {
        @GET(value = "config/version")
        fun loadVersion(@HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmVersion>>
    }

    companion object {
        private var current = VmVersion()

        /** The last version the server named (an empty one before any check). */
        @JvmStatic
        fun getInstance(): VmVersion = current
    }
}
