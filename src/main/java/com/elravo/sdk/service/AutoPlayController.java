package com.elravo.sdk.service;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Forced video auto play of a slot (server config "force_autoplay" = 1), limited to "force_autoplay_limit"
 * plays a day (0: no limit). The plays are counted per slot from the video starts, for the current day.
 */
public class AutoPlayController {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final Map<String, int[]> playCounts = new HashMap<>();
    private static long countDay = -1;

    public static boolean isAutoPlayEnabled(@NonNull AdnInfo adnInfo) {
        return AdContextHolder.getAdContext().getServerConfig().getIntByKey(adnInfo.getSlotKey(), "force_autoplay", 0) == 1;
    }

    public static boolean isAutoPlayLimitReached(@NonNull AdnInfo adnInfo) {
        int limit = AdContextHolder.getAdContext().getServerConfig().getIntByKey(adnInfo.getSlotKey(), "force_autoplay_limit", 0);
        return limit > 0 && getPlayCount(adnInfo.getSlotKey()) >= limit;
    }

    public static synchronized void recordPlay(String slotKey) {
        resetOnNewDay();
        int[] count = playCounts.get(slotKey);
        if (count == null) {
            count = new int[1];
            playCounts.put(slotKey, count);
        }
        count[0]++;
    }

    private static synchronized int getPlayCount(String slotKey) {
        resetOnNewDay();
        int[] count = playCounts.get(slotKey);
        return count == null ? 0 : count[0];
    }

    private static void resetOnNewDay() {
        long day = System.currentTimeMillis() / DAY_MS;
        if (day != countDay) {
            countDay = day;
            playCounts.clear();
        }
    }
}
