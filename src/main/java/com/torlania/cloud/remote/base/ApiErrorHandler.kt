/*
 * Maps an ApiException's code to the app's reaction: a toast, event-bus messages, or logging plus
 * an analytics event. It tells the caller whether the code was handled. Known codes run their side
 * effects and fall through to return true. Any other code shows the exception's display message
 * and returns false, so the caller can apply its own handling.
 */
package com.torlania.cloud.remote.base

import app.analytics.AnalyticsEvents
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
                ToastHelper.show("账号已在其他设备登录，请重新登录")
                EventBusHelper.postMessage("relogin")
                EventBusHelper.postDefaultMessage()
            }

            1001, 1003 -> {
                ToastHelper.show("账号异常，请联系客服")

                EventBusHelper.postDefaultMessage()
            }

            1002 -> {
                ToastHelper.show("登录已过期，请重新登录")

                EventBusHelper.postDefaultMessage()
            }


            1004 -> {
                EventBusHelper.postDefaultMessage()
            }


            // 401 shows no toast; it posts an event, logs, and records a default analytics event.
            401 -> {
                EventBusHelper.postMessage("unauthorized")

                Logger.log("401 unauthorized")

                AnalyticsEvents.trackDefault()
            }

            else -> {
                ToastHelper.show(error.displayMessage)
                // Returning here skips the final true, so an unknown code reports unhandled even
                // though a toast was shown.
                return false
            }
        }

        return true
    }
}
