package com.elravo.adn.huichuan;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

import java.util.HashMap;
import java.util.Map;

/** The Huichuan request's extra parameters for one ad task and one adn entry of its level. */
public class AdRequestUtil {

    /** The answer of a Huichuan load: the ads, or an error code and message. */
    public interface LoadCallback<T> {
        void onAdLoaded(T ads);

        void onError(int code, String msg);
    }

    /** Lost literals: the parameter names are plain ones. */
    @NonNull
    public static Map<String, String> getRequestParam(@NonNull AdTask adTask, @NonNull AdnInfo adnInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("session_id", adTask.getSessionId());
        params.put("slot_key", adnInfo.getSlotKey());
        params.put("request_id", adnInfo.getRequestId());
        params.put("ad_count", String.valueOf(adnInfo.getAdCount()));
        if (adnInfo.getFloorPrice() > 0) {
            params.put("bid_floor", String.valueOf(adnInfo.getFloorPrice()));
        }
        return params;
    }
}
