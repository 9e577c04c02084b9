/*
 * Defines the pingback event kinds that PingbackManager reports, each with a numeric code, a
 * category string and a status string. The report methods copy category into the payload's unit
 * id, which becomes the "t" value in the JSON. Most non-ad report methods also copy status into
 * the "ec" field.
 */
package com.norvabex.sspsdk.tracking;

public enum PingbackEvent {
    VISIT(0, "v", "s", ""),
    INVENTORY(40, "i", "s", ""),
    CREATIVE_LOADING(1, "c", "l", ""),
    CREATIVE_SUCCESS(2, "c", "s", ""),
    /**
     * 素材加载  CDN错误
     */
    CREATIVE_CDN_ERROR(3, "c", "e", "501"),
    /**
     * 素材加载  CDN超时
     */
    CREATIVE_CDN_TIMEOUT(4, "c", "e", "502"),
    /**
     * 素材加载  请求错误
     */
    CREATIVE_HTTP_ERROR(5, "c", "e", "504"),
    /**
     * 素材加载  请求超时
     */
    CREATIVE_HTTP_TIMEOUT(6, "c", "e", "505"),
    /**
     * 素材加载  其他错误
     */
    CREATIVE_ERROR(7, "c", "e", "506"),

    /**
     * 检测  成功
     */
    TRACKING_SUCCESS(0, "t", "s", ""),
    /**
     * 检测  请求错误
     */
    TRACKING_HTTP_ERROR(0, "t", "e", "601"),
    /**
     * 检测  请求超时
     */
    TRACKING_TIMEOUT(0, "t", "e", "602"),
    /**
     * 检测  解析错误
     */
    TRACKING_PARAM_ERROR(0, "t", "e", "603"),


    /* Tracking response of adx  */
    ADX_TRACKING_SUCCESS(0, "x", "s", ""),
    /**
     * reportTracking picks the "adxtracking" bucket by ordinal range from ADX_TRACKING_SUCCESS
     * through ADX_TRACKING_PARAM_ERROR, so any constant declared between those two joins that
     * bucket; the same range rule applies to the TRACKING_* and QXT_* groups.
     */
    ADX_TRACKING_HTTP_ERROR(0, "x", "e", "1101"),
    ADX_TRACKING_TIMEOUT(0, "x", "e", "1102"),
    ADX_TRACKING_PARAM_ERROR(0, "x", "e", "1103"),

    /* Tracking response of qxt */
    QXT_TRACKING_SUCCESS(0, "qxt", "s", ""),
    /**
     * QXT events take their bucket name from the "p" parameter tied to the tracking URL rather
     * than a fixed string, and they are dropped when that parameter is absent.
     */
    QXT_TRACKING_HTTP_ERROR(0, "qxt", "e", "1501"),
    QXT_TRACKING_TIMEOUT(0, "qxt", "e", "1502"),
    QXT_TRACKING_PARAM_ERROR(0, "qxt", "e", "1503"),



    /**
     * 集锦流程  成功
     */
    MIXER_SUCCESS(0, "m", "s", ""),
    /**
     * 集锦流程  请求错误
     */
    MIXER_HTTP_ERROR(0, "m", "e", "701"),
    /**
     * 集锦流程  请求超时
     */
    MIXER_TIMEOUT(0, "m", "e", "702"),
    /**
     * 集锦流程  解析错误
     */
    MIXER_PARSE_ERROR(0, "m", "e", "704"),
    /**
     * 集锦流程 参数错误
     * */
    MIXER_PARAM_ERROR(0, "m", "e", "705"),

    /**
     * 点击埋点
     * */
    ST_CLICK(0, "st", "clk", ""),
    /**
     * 展示埋点
     * */
    ST_IMPRESSION(0, "st", "imp", ""),
    /**
     * 关闭埋点
     * */
    ST_CLOSE(0, "st", "cls", ""),
    /**
     * 素材加载状态上报
     * */
    ST_AD_LOAD(0, "st", "adl", ""),
    /**
     * 视频广告播放时长
     * */
    ST_VIDEO_PLAY_DURATION(0, "st", "vpd", ""),
    /**
     * web页面加载状态
     * */
    ST_WEBVIEW_LOAD(0, "st", "adw", "1403"),
    /**
     * These share category "adw" and differ only in status, which is the value that reaches the
     * "ec" field.
     */
    ST_WEBVIEW_SUCCESS(0, "st", "adw", "1400"),
    ST_WEBVIEW_HTTP_ERROR(0, "st", "adw", "1401"),
    ST_WEBVIEW_TIMEOUT(0, "st", "adw", "1402"),

    /**
     * sdk usage
     * */
    ST_SSP_DAU_INFO(0, "st", "auu", "2001"),

    /**
     * Reported by reportAdnServer through reportStatistics.
     */
    ST_ADN_SERVER(0, "st", "auu", "2002"),

    ST_SEND_REWARD_STATE(0, "st", "auu", "2004"),


    // 广告起播
    AD_START(1, "ad", "st", ""),
    /**
     * 1/4 点埋点
     */
    AD_1Q(2, "ad", "1q", ""),
    /**
     * Codes rise from 1 to 7 in playback order; reportAd uses only the category, so several ad
     * events for one order become one "t" array such as ["st","1q","mid"].
     */
    AD_MID(3, "ad", "mid", ""),
    AD_3Q(4, "ad", "3q", ""),
    AD_COMPLETE(5, "ad", "sp", ""),
    AD_SKIP(6, "ad", "sk", ""),
    AD_REWARD(7, "ad", "ard", "");

    /**
     * Many non-ad constants share 0, so the code alone does not identify an event.
     */
    public final int code;
    public final String category;
    public final String status;
    /**
     * code takes the first argument, category the third and status the fourth.
     */
    PingbackEvent(int code, String p, String ec, String em) {
        this.code = code;
        this.category = ec;
        this.status = em;
    }
}
