package com.elravo.sdk.stats;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the small stat maps an AdTask keeps for each adn step (addStatsEvent / trackEvent), under the same keys
 * as WaStatsHelper's fetch events.
 */
public class StatsBuilder {

    @NonNull
    public static Map<String, Object> buildStats(@NonNull AdnInfo adnInfo, @Nullable BaseAdAdapter adapter) {
        Map<String, Object> map = new HashMap<>();
        map.put("adn_id", adnInfo.getAdnId());
        map.put("placement_id", adnInfo.getPlacementId());
        map.put("priority", adnInfo.getPriority());
        map.put("adn_bid_type", adnInfo.getBidType());
        if (adapter != null) {
            map.put("price", adapter.getPrice());
        }
        return map;
    }

    @NonNull
    public static Map<String, Object> build(@NonNull AdnInfo adnInfo, @Nullable BaseAdAdapter adapter) {
        return buildStats(adnInfo, adapter);
    }

    @NonNull
    public static Map<String, Object> buildErrorStats(@NonNull AdnInfo adnInfo, @Nullable BaseAdAdapter adapter,
                                                      int errorCode, @Nullable String errorMessage) {
        Map<String, Object> map = buildStats(adnInfo, adapter);
        map.put("e_code", errorCode);
        map.put("e_msg", errorMessage);
        return map;
    }

    /** The name of an adapter event (the codes BaseAdAdapter.onAdEvent reports). */
    @NonNull
    public static String getEventName(int eventType) {
        switch (eventType) {
            case 1:
                return "video_start";
            case 2:
                return "video_progress";
            case 4:
                return "video_end";
            case 8:
                return "video_pause";
            case 9:
                return "video_resume";
            default:
                return "event_" + eventType;
        }
    }
}
