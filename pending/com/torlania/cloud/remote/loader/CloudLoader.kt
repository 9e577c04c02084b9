package com.torlania.cloud.remote.loader

import client.ClientInfo
import codec.StringDecoder
import com.android.base.helper.RxHelper
import com.android.base.net.BaseResponse
import com.android.base.net.ParamsBuilder
import com.android.base.net.ResponseFunction
import com.torlania.cloud.remote.base.CommonParams
import http.FieldParams
import http.QueryParams
import http.Request
import http.Url
import io.reactivex.Observable
import app.helpers.RequestSigner

object CloudLoader : BaseLoader() {

    init {
        // Decoded once when the object is created; the result is not kept.
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private interface RemoteApi {
        @Request
        fun query(@Url url: String,
                  @QueryParams queryMap: MutableMap<String, Any>,
                  @FieldParams fieldMap: MutableMap<String, Any?>): Observable<BaseResponse<Any>>
    }

    fun loadData(params: Map<String, Any?>): Observable<Any> {
        var nonce: String? = null
        val nonceValue = params[StringDecoder.decode(byteArrayOf(), byteArrayOf())]
        if (nonceValue != null) {
            nonce = nonceValue.toString()
        }
        val token = RequestSigner.generateToken(nonce ?: "")
        val service = createService(RemoteApi::class.java)
        val url = apiHost(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val commonFields = CommonParams.buildBaseParams()
        var fieldParams = ParamsBuilder.create()
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.getInstance().getClientId())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), ClientInfo.getInstance().getClientVersion())
                .put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), token)
                .putAll(params)
                .build()
        return service.query(url, commonFields, fieldParams)
                .flatMap(ResponseFunction())
                .compose(RxHelper.applySchedulers())
    }


}
