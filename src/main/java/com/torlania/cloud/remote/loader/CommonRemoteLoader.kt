package com.torlania.cloud.remote.loader

import com.android.base.helper.RxHelper
import com.android.base.net.ApiClient
import com.android.base.net.ParamsBuilder
import com.torlania.cloud.remote.base.CommonParams
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

/** Fire-and-forget reports (the callers subscribe a SilentObserver); the answer is not read. */
object CommonRemoteLoader : BaseLoader() {

    private fun report(params: Map<String, Any>): Observable<ResponseBody> =
        ApiClient.getInstance().create(ReportApi::class.java)
            .report(CommonParams.buildReportParams(), params)
            .compose(RxHelper.transformer())

    fun requestByKeys(key: String, value: String): Observable<ResponseBody> =
        report(ParamsBuilder.newBuilder().put(key, value).build())

    fun requestWithExtras(uid: String, level: Int): Observable<ResponseBody> =
        report(ParamsBuilder.newBuilder().put("uid", uid).put("level", level).build())

    fun requestByOption(uid: String, level: Int, step: Int): Observable<ResponseBody> =
        report(ParamsBuilder.newBuilder().put("uid", uid).put("level", level).put("step", step).build())

    @JvmSuppressWildcards
    interface ReportApi {
        @GET(value = "report/event")
        fun report(@HeaderMap headers: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<ResponseBody>
    }
}
