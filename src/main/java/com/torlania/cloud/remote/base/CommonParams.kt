/*
 * Builds the shared request parameter maps from one cached ArrayMap. buildBaseParams fills the
 * cache, writing stable device fields once and refreshing network, client, session, user id and
 * user agent on each call. buildExtendedParams and buildReportParams copy that map into a new
 * HashMap and add their own keys, so their additions never reach the cache. The base map returned
 * is the live cache itself, so its contents change on later calls.
 */
package com.torlania.cloud.remote.base

import android.os.Build
import androidx.collection.ArrayMap
import client.ClientInfo
import codec.StringDecoder
import app.helpers.UserAgentProvider
import identity.DeviceIds
import com.torlania.cloud.application.App
import com.torlania.cloud.data.AppConfigRemb
import util.StringUtil

/**
 * 普通接口的公共参数
 */

object CommonParams {

    /**
     * Shared across calls, so a key written once stays for the life of the process, except userId,
     * which is removed and rewritten on each call.
     */
    private val paramCache = ArrayMap<String, Any>()

    val instance: CommonParams get() = this
    fun getBaseParams(): Map<String, Any> = buildBaseParams()
    fun getExtraParams(): Map<String, Any> = buildExtendedParams()


    /**
     * 参数缓存在 [paramCache] 中，已有的字段只写入一次，其余每次刷新
     */
    @JvmStatic
    fun buildBaseParams(): Map<String, Any> {
        // network is overwritten on every call, unlike the guarded fields below.
        paramCache["network"] = App.configRemb().networkTag()
        if (!paramCache.containsKey("brand"))
            paramCache["brand"] = Build.MANUFACTURER
        if (!paramCache.containsKey("platform"))
            paramCache["platform"] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!paramCache.containsKey("os"))
            paramCache["os"] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!paramCache.containsKey("productId"))
            paramCache["productId"] = 111
        if (!paramCache.containsKey("version"))
            paramCache["version"] = AppConfigRemb.instance().versionTag()

        if (!paramCache.containsKey("market"))
            paramCache["market"] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        paramCache["client"] = App.configRemb().clientTag()

        if (!paramCache.containsKey("channel"))
            paramCache["channel"] = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        if (!paramCache.containsKey("osVersion"))
            paramCache["osVersion"] = Build.VERSION.RELEASE

        if (!paramCache.containsKey("language"))
            paramCache["language"] = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        if (!paramCache.containsKey("model"))
            paramCache["model"] = Build.MODEL

        if (!paramCache.containsKey("deviceId"))
            paramCache["deviceId"] = ClientInfo.instance().deviceId()

        if (!paramCache.containsKey("oobe"))
            paramCache["oobe"] = ClientInfo.instance().provideOobeFlag()

        // androidId is read back from the cache, and a missing or null entry gives null, which
        // sends the code below to fetch it again.
        val myAndroidId = if (paramCache.containsKey("androidId") && paramCache["androidId"] != null) paramCache["androidId"] as String else null

        // 缓存中没有有效值时重新获取
        if (myAndroidId.isNullOrBlank()) {
            // The advertising ID fills androidId only when it is non-empty, so an empty result
            // leaves the key absent and the next call tries again.
            val idfa = DeviceIds.adId()
            if (StringUtil.isNotEmpty(idfa)) {
                paramCache["androidId"] = idfa
            }
        }

        paramCache["session"] = App.configRemb().sessionTag()

        // Removing first means a logged-out user or an empty id leaves no stale userId from an
        // earlier call.
        paramCache.remove("userId")
        val currentUser = App.user()
        if (currentUser != null) {
            val id = currentUser.id();
            if (StringUtil.isNotEmpty(id)) {
                paramCache["userId"] = id!!
            }
        }

        // When the provider returns null, both keys keep any value from a previous call.
        UserAgentProvider.getUserAgent()?.let {
            paramCache["User-Agent"] = it
            paramCache["ua"] = it
        }

        return paramCache
    }


    /**
     * 扩展普通公共参数
     */
    @JvmStatic
    fun buildExtendedParams(): Map<String, Any> {
        // Copying the map keeps userTag out of the shared cache.
        val params = HashMap(CommonParams.buildBaseParams())
        params["userTag"] = App.configRemb().userTag()
        return params
    }

    /**
     * 上报接口的公共参数
     */
    @JvmStatic
    fun buildReportParams(): Map<String, Any> {
        val params = HashMap(CommonParams.buildBaseParams())
        params["network"] = App.configRemb().networkTag()
        params["adId"] = DeviceIds.adId()
        params["deviceTag"] = App.configRemb().deviceTag()
        params["versionTag"] = App.configRemb().versionTag()
        params["reportDeviceId"] = ClientInfo.instance().reportDeviceId()
        return params
    }
}
