/*
 * Builds a URL by appending query parameters through chained calls, using "?" before the first
 * parameter and "&" before each later one. Instances come only from the companion's of, which
 * reuses one shared builder and overwrites its url on each call, so a result must be read before
 * the next call to of.
 */
package app.common

import client.ClientInfo
import com.android.base.net.DeviceInfo
import com.torlania.cloud.application.App

class UrlBuilder private constructor(clientUrl: String) {

    private fun setUrl(url: String): UrlBuilder {
        this.url = url
        return this
    }

    var url: String = ""
        private set

    init {
        this.url = clientUrl
    }

    fun addIntParam(key: String, value: Int): UrlBuilder {
        return addParam(key, Integer.toString(value))
    }

    fun addParam(key: String, value: String?): UrlBuilder {
        if (value == null) return this
        // Skips a pair already present as a substring; for example, adding userId=5 to
        // "a?userId=5" leaves it unchanged.
        if (!url.contains(key + "=" + value)) {
            // For example, "x" plus a=1 gives "x?a=1", and then b=2 gives "x?a=1&b=2".
            if (url.contains("?")) {
                url += "&$key=$value"
            } else {
                url += "?$key=$value"
            }
        }
        return this
    }

    fun addDeviceId(): UrlBuilder {
        return addParam("deviceId", DeviceInfo.getDeviceId())
    }

    fun addDefaultParam(): UrlBuilder {
        return addParam("platform", "android")
    }

    fun addAppVersion(): UrlBuilder {
        return addIntParam("appVersion", ClientInfo.getInstance().getVersionCode())
    }

    fun addUserId(): UrlBuilder {
        return addParam("userId", App.userId())
    }

    companion object {

        private var current: UrlBuilder? = null

        // one shared builder; each call replaces its url
        fun of(clientUrl: String): UrlBuilder {
            if (current == null) {
                current = UrlBuilder(clientUrl)
            } else {
                current?.setUrl(clientUrl)
            }
            return current!!
        }
    }
}
