/*
 * Posts a task install request and emits the parsed body as a ModelStabilityMarker. The service
 * comes from BaseLoader.createService. The body is not unwrapped from a BaseResponse envelope
 * before RxHelper's transformer is applied.
 */
package com.torlania.cloud.remote.loader

import com.android.base.helper.RxHelper
import com.torlania.cloud.remote.base.CommonParams
import com.android.base.net.ParamsBuilder
import com.torlania.cloud.remote.model.ModelStabilityMarker
import codec.StringDecoder
import io.reactivex.Observable
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

object ModelLoader : BaseLoader() {

    /**
     * modelId is sent as the taskId query value, and the relative path is resolved against the
     * client's base URL.
     */
    fun loadModel(modelId: Int): Observable<ModelStabilityMarker> = createService(ModelApi::class.java)
        .postModel(
            "task/install",
            CommonParams.instance.getBaseParams(),
            ParamsBuilder.newBuilder().get(
                "taskId",
                modelId
            ).build()
        ).compose(RxHelper.transformer())

    @JvmSuppressWildcards
    interface ModelApi {

        @POST
        fun postModel(
            @Url url: String,
            @HeaderMap body: Map<String, Any>,
            @QueryMap params: Map<String, Any>
        ): Observable<ModelStabilityMarker>
    }
}
