/*
 * Fetches the invite share URL with a single GET that carries only the base params as headers and
 * an empty query map. The BaseResponse envelope is unwrapped into its VmShareUrl payload, and
 * RxHelper's transformer is applied after that.
 */
package com.torlania.cloud.remote.loader

import com.android.base.helper.RxHelper
import com.torlania.cloud.remote.base.CommonParams
import com.android.base.net.BaseResponse
import com.android.base.net.ApiClient as NetworkClient
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunction as ResponseUnwrapper
import com.torlania.cloud.remote.model.VmShareUrl
import codec.StringDecoder
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

object ShareUrlLoader : BaseLoader() {
    /**
     * Returns this same singleton object, so it is not a separate instance.
     */
    val instance: ShareUrlLoader get() = this

    fun loadShareUrl(): Observable<VmShareUrl> = NetworkClient.getInstance().create(ShareUrlApi::class.java)
        .fetchShareUrl(
            "invite/shareUrl",
            CommonParams.instance.getBaseParams(),
            ParamsBuilder.newBuilder().build()
        ).flatMap(ResponseUnwrapper())
        .compose(RxHelper.transformer())

    /**
     * Wildcards are suppressed so that Retrofit sees plain Map parameter types.
     */
    @JvmSuppressWildcards
    interface ShareUrlApi {

        @GET
        fun fetchShareUrl(
            @Url url: String,
            @HeaderMap body: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<BaseResponse<VmShareUrl>>
    }
}
