package com.torlania.cloud.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.ApiClient
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunction
import com.torlania.cloud.remote.base.CommonParams
import com.torlania.cloud.remote.model.VmAccessKey
import com.torlania.cloud.remote.model.VmPushCardResult
import com.torlania.cloud.remote.model.VmUserInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

/** The user's calls: access keys (default and WeChat login), user info, real-name card. */
object RemoteLoader : BaseLoader() {

    private fun api(): UserApi = ApiClient.getInstance().create(UserApi::class.java)

    fun fetchDefaultAccessKey(): Observable<VmAccessKey> =
        api().defaultAccessKey(CommonParams.instance.getBaseParams(), ParamsBuilder.newBuilder().build())
            .flatMap(ResponseFunction())
            .compose(RxHelper.transformer())

    fun fetchAccessKey(code: String?): Observable<VmAccessKey> =
        api().accessKey(CommonParams.instance.getBaseParams(), ParamsBuilder.newBuilder().put("code", code).build())
            .flatMap(ResponseFunction())
            .compose(RxHelper.transformer())

    fun fetchUserInfo(): Observable<VmUserInfo> =
        api().userInfo(CommonParams.instance.getExtraParams(), ParamsBuilder.newBuilder().build())
            .flatMap(ResponseFunction())
            .compose(RxHelper.transformer())

    /** The caller picks its schedulers (it delays the answer). */
    fun pushCard(id: String, name: String): Observable<VmPushCardResult> =
        api().pushCard(CommonParams.instance.getExtraParams(), ParamsBuilder.newBuilder().put("idCard", id).put("name", name).build())
            .flatMap(ResponseFunction())

    @JvmSuppressWildcards
    interface UserApi {
        @GET(value = "user/defaultAccessKey")
        fun defaultAccessKey(@HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmAccessKey>>

        @GET(value = "user/accessKey")
        fun accessKey(@HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmAccessKey>>

        @GET(value = "user/info")
        fun userInfo(@HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmUserInfo>>

        @GET(value = "user/pushCard")
        fun pushCard(@HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmPushCardResult>>
    }
}
