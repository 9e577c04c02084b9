/*
 * Tracks cache state per ad object in a process-wide map keyed by the object's hashCode, bounded
 * to the latest 300 keys in insertion order; CachedAd attaches an entry when built with extras and
 * later reads its time, source id and fromCache flag.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按对象 hashCode 维护广告对象的缓存状态
 */
public class ObjectCacheRegistry {

    public static final String PROPERTY_TIME_KEY = "property_time";
    public static final String PROPERTY_SUB_FROM_KEY = "property_sub_from";
    private static final int MAX_CACHE_SIZE = 300;
    private static final Map<Integer, CacheEntry> cacheEntries = new LinkedHashMap<>();
    public static final String DEFAULT_KEY = "";

    /**
     * 获取广告对象的缓存状态，不存在时创建；使用 hashCode 作为 key。
     * time 不大于 0 时使用当前时间。
     */
    @Nullable
    public synchronized static CacheEntry getOrCreateEntry(Object ad, int sourceId, long time, int subFrom) {
        if (ad == null) {
            return null;
        }
        // Objects with equal hashCode share one entry, and an existing entry is returned
        // unchanged, ignoring the new sourceId, time and subFrom.
        int key = ad.hashCode();
        CacheEntry entry = cacheEntries.get(key);
        if (entry == null) {
            entry = new CacheEntry(time > 0 ? time : System.currentTimeMillis(), sourceId, subFrom);
            cacheEntries.put(key, entry);
        }
        entry = cacheEntries.get(key);
        // Each call adds at most one key, so the loop removes at most the single oldest insertion
        // once the size passes 300.
        Iterator<Integer> keySet = cacheEntries.keySet().iterator();
        //超出上限时移除最早加入的元素
        while (cacheEntries.size() > MAX_CACHE_SIZE) {
            keySet.next();
            keySet.remove();
        }
        return entry;
    }

    /**
     * Example: slot key "s1" and placement "p1" give "s1-p1".
     */
    public static String buildKey(AdnInfo adnInfo) {
        return adnInfo.getSlotKey() + "-" + adnInfo.getPlacementId();
    }

    @Nullable
    public static CacheEntry findEntry(Object ad) {
        if (ad == null) {
            return null;
        }
        int key = ad.hashCode();
        return cacheEntries.get(key);
    }

    /**
     * 对象的缓存状态
     */
    public static class CacheEntry {
        public boolean fromCache;
        public long time;
        public int sourceId;
        public int subFrom;

        public CacheEntry(long time, int sourceId, int subFrom) {
            this.time = time;
            this.sourceId = sourceId;
            this.subFrom = subFrom;
        }
    }
}
