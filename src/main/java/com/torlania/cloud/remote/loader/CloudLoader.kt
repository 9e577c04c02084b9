/*
 * Sends one form-encoded POST to the cloud/loadData endpoint and exposes the result as an
 * Observable. A token is built from the caller's nonce and the client id. Shared base parameters
 * go into the URL query, and client details, the token and the caller's parameters go into the
 * form body.
 */
package com.torlania.cloud.remote.loader

import client.ClientInfo
import codec.StringDecoder
import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunction
import com.torlania.cloud.remote.base.CommonParams
import retrofit2.http.FieldMap as FieldParams
import retrofit2.http.QueryMap as QueryParams
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url
import io.reactivex.Observable
import app.common.TokenBuilder

object CloudLoader : BaseLoader() {

    init {
        // Decoded once when the object is created; the result is not kept.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Stops Kotlin from emitting wildcard generics on the map parameters, since Retrofit reads
     * these types by reflection.
     */
    @JvmSuppressWildcards
    private interface RemoteApi {
        @POST @FormUrlEncoded
        fun query(@Url url: String,
                  @QueryParams queryMap: MutableMap<String, Any>,
                  @FieldParams fieldMap: MutableMap<String, Any?>): Observable<BaseResponse<Any>>
    }

    fun loadData(params: Map<String, Any?>): Observable<Any> {
        // A missing or null "nonce" falls back to an empty string for the token; any other value
        // is turned into text with toString.
        var nonce: String? = null
        val nonceValue = params["nonce"]
        if (nonceValue != null) {
            nonce = nonceValue.toString()
        }
        val token = TokenBuilder.buildToken(nonce ?: "", ClientInfo.getInstance().getClientId())
        val service = createService(RemoteApi::class.java)
        val url = apiHost("cloud/loadData")
        val commonFields = CommonParams.buildBaseParams().toMutableMap()
        var fieldParams = ParamsBuilder.create()
                .put("clientId", ClientInfo.getInstance().getClientId())
                .put("clientVersion", ClientInfo.getInstance().getClientVersion())
                .put("token", token)
                .putAll(params)
                .build()
        // The request is not sent when this returns; the chain only describes it until something
        // subscribes.
        return service.query(url, commonFields, fieldParams)
                .flatMap(ResponseFunction())
                .compose(RxHelper.applySchedulers())
    }


}
