package com.torlania.cloud.remote.base

import app.analytics.AnalyticsEvents
import codec.StringDecoder
import app.common.EventBusHelper
import com.android.base.helper.Logger
import com.android.base.helper.ToastHelper
import com.android.base.net.exception.ApiException

/**
 * -- 错误处理类
 */
object ApiErrorHandler {

    /**
     * 请求错误处理中心，未知错误码返回 false
     */
    @JvmStatic
    fun handleApiException(error: ApiException): Boolean {
        when (error.code) {
            1000 -> {
                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                EventBusHelper.postDefaultMessage()
            }

            1001, 1003 -> {
                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                EventBusHelper.postDefaultMessage()
            }

            1002 -> {
                ToastHelper.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                EventBusHelper.postDefaultMessage()
            }


            1004 -> {
                EventBusHelper.postDefaultMessage()
            }


            401 -> {
                EventBusHelper.postMessage(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                AnalyticsEvents.trackDefault()
            }

            else -> {
                ToastHelper.show(error.displayMessage)
                return false
            }
        }

        return true
    }
}
