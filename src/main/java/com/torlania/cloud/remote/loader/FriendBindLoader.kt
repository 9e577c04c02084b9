/*
 * Builds two Retrofit calls for the friend binding endpoints. Each call pairs a header map from
 * CommonParams with a query map keyed by the master id. A FriendApi proxy is created per call from
 * the shared NetworkClient, and the BaseResponse envelope is unwrapped through ResponseUnwrapper
 * before RxHelper's transformer is composed. No request is sent until the returned Observable is
 * subscribed.
 */
package com.torlania.cloud.remote.loader

import com.android.base.helper.RxHelper
import com.torlania.cloud.remote.base.CommonParams
import com.android.base.net.BaseResponse
import com.android.base.net.ApiClient as NetworkClient
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunction as ResponseUnwrapper
import com.torlania.cloud.application.App
import com.torlania.cloud.remote.model.VmBindMaster
import com.torlania.cloud.remote.model.VmMasterInfo
import codec.StringDecoder
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

object FriendBindLoader : BaseLoader() {

    /**
     * Uses the base params as headers, while loadBoundFriend sends the extra params instead.
     */
    fun loadMasterInfo(vmMasterId: String): Observable<VmMasterInfo> = NetworkClient.getInstance().create(FriendApi::class.java)
        .submitBound(
            CommonParams.instance.getBaseParams(),
            ParamsBuilder.newBuilder().get(
                "masterId",
                vmMasterId
            ).build()
        ).flatMap(ResponseUnwrapper())
        .compose(RxHelper.transformer())

    /**
     * Sends the same vmMasterId under both masterId and inviteCode, together with the current
     * App.userId().
     */
    fun loadBoundFriend(vmMasterId: String): Observable<VmBindMaster> = NetworkClient.getInstance().create(FriendApi::class.java)
        .boundFriend(
            CommonParams.instance.getExtraParams(),
            ParamsBuilder.newBuilder().get(
                "masterId",
                vmMasterId
            ).get(
                "inviteCode",
                vmMasterId
            ).get(
                "userId",
                App.userId()
            ).build()
        ).flatMap(ResponseUnwrapper())
        .compose(RxHelper.transformer())

    /**
     * Keeps Map<String, Any> from compiling to a wildcard type, which Retrofit rejects for method
     * parameters.
     */
    @JvmSuppressWildcards
    interface FriendApi {

        @GET(value = "friend/submitBound")
        fun submitBound(@HeaderMap body: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmMasterInfo>>

        @GET(value = "friend/boundFriend")
        fun boundFriend(@HeaderMap body: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<VmBindMaster>>
    }
}
