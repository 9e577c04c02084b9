package app.exposure

import org.json.JSONObject

/**
 * 曝光事件数据
 */
data class ViewExposureData<Config : AdItem>(
    val eventName: String? = null,
    val properties: JSONObject? = null,
    var config: Config? = null
)
