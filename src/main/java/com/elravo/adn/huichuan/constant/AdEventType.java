/*
 * Integer codes for ad events, such as show, click, video playback steps and app download steps,
 * with getEventName mapping a code to its short name.
 */
package com.elravo.adn.huichuan.constant;

public class AdEventType {

    public static final int EVENT_SHOW = 1;

    public static final int EVENT_CLICK = 2;

    public static final int EVENT_RENDER_FAIL = 3;

    public static final int EVENT_VIDEO_AUTO_START = 4;

    public static final int EVENT_VIDEO_MANUAL_START = 5;

    public static final int EVENT_VIDEO_PAUSE = 6;

    public static final int EVENT_VIDEO_FINISH = 7;

    public static final int EVENT_VIDEO_QUIT = 8;

    /**
     * getEventName has no case for this code, so its name comes back empty.
     */
    public static final int EVENT_9 = 9;

    public static final int EVENT_BID = 10;

    public static final int EVENT_DOWNLOAD_START = 11;

    public static final int EVENT_DOWNLOAD_FINISH = 12;

    public static final int EVENT_APP_CALL_SUCCESS = 13;

    /**
     * Maps each event constant except EVENT_9 to a camel-case name; EVENT_9 and any other value,
     * such as 0 or 14, fall to the default and return an empty string rather than null.
     */
    public static String getEventName(int eventType) {
        String event = "";
        switch (eventType) {
            case AdEventType.EVENT_SHOW: {
                event = "show";
                break;
            }
            case AdEventType.EVENT_CLICK: {
                event = "click";
                break;
            }
            case AdEventType.EVENT_RENDER_FAIL: {
                event = "renderFail";
                break;
            }
            case AdEventType.EVENT_VIDEO_AUTO_START: {
                event = "videoAutoStart";
                break;
            }
            case AdEventType.EVENT_VIDEO_MANUAL_START: {
                event = "videoManualStart";
                break;
            }
            case AdEventType.EVENT_VIDEO_PAUSE: {
                event = "videoPause";
                break;
            }
            case AdEventType.EVENT_VIDEO_FINISH: {
                event = "videoFinish";
                break;
            }
            case AdEventType.EVENT_VIDEO_QUIT: {
                event = "videoQuit";
                break;
            }
            case AdEventType.EVENT_DOWNLOAD_START: {
                event = "downloadStart";
                break;
            }
            case AdEventType.EVENT_DOWNLOAD_FINISH: {
                event = "downloadFinish";
                break;
            }
            case AdEventType.EVENT_BID: {
                event = "bid";
                break;
            }
            case AdEventType.EVENT_APP_CALL_SUCCESS: {
                event = "appCallSuccess";
                break;
            }
            default:
                break;
        }
        return event;
    }

}
