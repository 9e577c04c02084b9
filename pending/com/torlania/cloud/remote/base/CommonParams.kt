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

    private val paramCache = ArrayMap<String, Any>()

    val instance: CommonParams get() = this
    fun getBaseParams(): Map<String, Any> = buildBaseParams()
    fun getExtraParams(): Map<String, Any> = buildExtendedParams()


    /**
     * 参数缓存在 [paramCache] 中，已有的字段只写入一次，其余每次刷新
     */
    @JvmStatic
    fun buildBaseParams(): Map<String, Any> {
        paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().networkTag()
        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.MANUFACTURER
        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = 111
        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = AppConfigRemb.instance().versionTag()

        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().clientTag()

        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.VERSION.RELEASE

        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = Build.MODEL

        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ClientInfo.instance().deviceId()

        if (!paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ClientInfo.instance().provideOobeFlag()

        val myAndroidId = if (paramCache.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf())) && paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] != null) paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] as String else null

        // 缓存中没有有效值时重新获取
        if (myAndroidId.isNullOrBlank()) {
            val idfa = DeviceIds.adId()
            if (StringUtil.isNotEmpty(idfa)) {
                paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = idfa
            }
        }

        paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().sessionTag()

        val currentUser = App.user()
        if (currentUser != null) {
            val id = currentUser.id();
            if (StringUtil.isNotEmpty(id)) {
                paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = id!!
            }
        }

        UserAgentProvider.getUserAgent()?.let {
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = it
            paramCache[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = it
        }

        return paramCache
    }


    /**
     * 扩展普通公共参数
     */
    @JvmStatic
    fun buildExtendedParams(): Map<String, Any> {
        val params = HashMap(CommonParams.buildBaseParams())
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().userTag()
        return params
    }

    /**
     * 上报接口的公共参数
     */
    @JvmStatic
    fun buildReportParams(): Map<String, Any> {
        val params = HashMap(CommonParams.buildBaseParams())
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().networkTag()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = DeviceIds.adId()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().deviceTag()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = App.configRemb().versionTag()
        params[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = ClientInfo.instance().reportDeviceId()
        return params
    }
}
