package com.meltezo.adsdkgroup.model.cache;

import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.AdLogger;

/** The cache of loaded video ads waiting to be shown; a cached ad expires after {@link #EXPIRE_MILLIS}. */
public class AdCacheManager {
    public static final long EXPIRE_MILLIS = 30 * 60_000L;
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private static final class Entry {
        final CAdVideoData ad;
        final long time;

        Entry(CAdVideoData ad, long time) {
            this.ad = ad;
            this.time = time;
        }
    }

    private final List<Entry> cache = new ArrayList<>();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    /** Drops the cached ads that expired, so the next request loads fresh ones. */
    public synchronized void startExpToLoad(CacheEventType type) {
        long now = System.currentTimeMillis();
        for (Iterator<Entry> it = cache.iterator(); it.hasNext(); ) {
            if (now - it.next().time > EXPIRE_MILLIS) {
                it.remove();
            }
        }
        AdLogger.log("adSdk cache " + type + ": " + cache.size() + " ads");
    }

    /** The cached ad of the highest eCPM, or null. */
    public synchronized CAdVideoData getMaxEcpmAd() {
        CAdVideoData max = null;
        for (Entry e : cache) {
            Double ecpm = e.ad.getECPM();
            if (ecpm != null && (max == null || ecpm > max.getECPM())) {
                max = e.ad;
            }
        }
        return max;
    }
}
