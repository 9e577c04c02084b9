/*
 * Creates API service instances through the shared ApiClient and forms endpoint URLs by putting
 * one of three configured hosts in front of a path.
 */
package com.torlania.cloud.remote.loader

import com.android.base.net.ApiClient
import com.android.base.net.HostConfig

open class BaseLoader {

    fun <T> createService(serviceClass: Class<T>): T = ApiClient.getInstance().create(serviceClass)

    companion object {
        // Each host helper appends the path exactly as given, with no separator added between host
        // and path.
        @JvmStatic
        protected fun apiHost(param: String): String = HostConfig.getApiHost() + param

        @JvmStatic
        protected fun cdnHost(param: String): String = HostConfig.getCdnHost() + param

        @JvmStatic
        protected fun staticHost(param: String): String = HostConfig.getStaticHost() + param
    }
}
