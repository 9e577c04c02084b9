package com.elravo.sdk.business.advertiser;

import androidx.annotation.NonNull;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.StringUtil;

import java.util.Map;

/**
 * Where in the app's channel (its feed) a task's request stands: the app passes the position, and whether the
 * channel counts from the other end, in the request's external context.
 */
public final class AdvertiserHelper {

    public static final String KEY_CHANNEL_POSITION = "ch_req_pos";
    public static final String KEY_CHANNEL_REVERSE = "ch_reverse";

    private AdvertiserHelper() {
    }

    /** The request's position in the channel, or -1 when the app gave none. */
    public static int getChannelPosition(@NonNull AdTask adTask) {
        return StringUtil.parseInt(getContextValue(adTask, KEY_CHANNEL_POSITION), -1);
    }

    public static boolean isChannelReverse(@NonNull AdTask adTask) {
        return "1".equals(getContextValue(adTask, KEY_CHANNEL_REVERSE));
    }

    private static String getContextValue(@NonNull AdTask adTask, String key) {
        RequestInfo requestInfo = adTask.getRequestInfo();
        Map<String, String> context = requestInfo == null ? null : requestInfo.externalContextInfo;
        return context == null ? null : context.get(key);
    }
}
