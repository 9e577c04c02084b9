/*
 * Lists the tracking events the SDK reports, each carrying a bit value, a numeric code string and
 * a name; TrackingManager.sendTrackingUrls uses getName() as the key of an event's URL group in
 * the tracking JSON.
 */
package com.norvabex.sspsdk.tracking;

/**
 * 数据上报类型
 */
public enum TrackingEvent {

    /**
     * 广告url曝光上报
     */
    TRACKING_IMPRESSION(1 << 0, "0", "impression"),
    /**
     * 点击通用上报
     */
    TRACKING_CLICK(1 << 1, "1", "click"),
    /**
     * 广告真实有效曝光
     */
    TRACKING_TRUEVIEW(1 << 2, "3", "trueview"),
    /**
     * 视频关闭
     */
    TRACKING_CLOSE(1 << 3, "4", "close"),
    /**
     * 广告开始播放
     */
    TRACKING_START(1 << 4, "10", "start"),
    /**
     * 视频播放1/4
     */
    TRACKING_1Q(1 << 5, "11", "firstQuartile"),
    /**
     * 视频播放1/2
     */
    TRACKING_MID(1 << 6, "12", "midpoint"),
    /**
     * 视频播放3/4
     */
    TRACKING_3Q(1 << 7, "13", "thirdQuartile"),
    /**
     * 广告播放完成
     */
    TRACKING_COMPLETE(1 << 8, "14", "complete"),
    /**
     * 广告下载开始
     */
    TRACKING_DOWNLOAD(1 << 9, "20", "downloadStart"),
    /**
     * 已下载完成
     */
    TRACKING_DOWNLOADED(1 << 10, "21", "downloaded"),
    /**
     * 已安装完成
     */
    TRACKING_INSTALLED(1 << 11, "22", "installed"),
    /**
     * 激活上报
     */
    TRACKING_CONVERSION(1 << 12, "23", "conversion"),
    /**
     * 激励任务上报
     */
    TRACKING_INCENTIVETASK(1 << 14, "27", "incentiveTask");

    /**
     * Each constant uses a distinct single bit, so values can be OR-ed into one int without
     * overlap.
     */
    private final int value;
    private final String name;
    /**
     * A numeric string such as 0 for impression or 27 for incentiveTask, set independently of the
     * bit value.
     */
    private final String code;

    /**
     * Arguments come as value, code, name while the fields are declared name before code, so a new
     * constant must pass the code string second.
     */
    TrackingEvent(int value, String trackingCode, String trackingName) {
        this.value = value;
        name = trackingName;
        code = trackingCode;
    }

    /**
     * 获取上报事件名称
     *
     * @return 上报事件名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取上报事件对应的事件 code
     *
     * @return 事件 code
     */
    public String getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }
}
