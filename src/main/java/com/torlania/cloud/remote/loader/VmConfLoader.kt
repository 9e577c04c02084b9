package com.torlania.cloud.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.ApiClient
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunction
import com.torlania.cloud.remote.base.CommonParams
import com.torlania.cloud.remote.model.VmAdConfig
import com.torlania.cloud.remote.model.VmConf
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

/** The app's remote config; the caller keeps it with `VmConf.toRememberable()`. */
object VmConfLoader : BaseLoader() {

    fun loadVmConf(): Observable<VmConf> = ApiClient.getInstance().create(ConfApi::class.java)
        .loadConf(CommonParams.instance.getBaseParams(), ParamsBuilder.newBuilder().build())
        .flatMap(ResponseFunction())
        .compose(RxHelper.transformer())

    /** Loads the ad-position config and stores it; a failed load completes too, keeping what is stored. */
    fun loadAdConfig(): Completable = ApiClient.getInstance().create(ConfApi::class.java)
        .loadAdConfig(CommonParams.instance.getBaseParams(), ParamsBuilder.newBuilder().build())
        .flatMap(ResponseFunction())
        .compose(RxHelper.transformer())
        .doOnNext { it.toRememberable() }
        .ignoreElements()
        .onErrorComplete()

    @JvmSuppressWildcards
    interface ConfApi {
        @GET(value = "config/vmConf")
        fun loadConf(@HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmConf>>

        @GET(value = "config/adConfig")
        fun loadAdConfig(@HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmAdConfig>>
    }
}
