/*
 * Hands out one in-memory ad cache store per pool key, creating it on first request and returning
 * the same instance afterwards; getPoolForTask lets a request's custom pool key override its slot
 * key.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.engine.AdTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存池管理器
 */
public class CachePoolManager {

    /**
     * Static, so every pool lives for the process and is shared by all callers.
     */
    private static final Map<String, AdCacheStore> pools = new ConcurrentHashMap<>();

    @NonNull
    public static AdCacheStore getPool(@NonNull String slotKey) {
        AdCacheStore pool = pools.get(slotKey);
        if (pool == null) {
            pool = new MemoryAdCache();
            pools.put(slotKey, pool);
        }
        return pool;
    }

    @NonNull
    public static AdCacheStore getPoolForTask(AdTask adTask) {
        String slotKey = CacheUtils.getCachePoolSlotKey(adTask);
        AdCacheStore pool = pools.get(slotKey);
        if (pool == null) {
            pool = new MemoryAdCache();
            pools.put(slotKey, pool);
        }
        return pool;
    }

}
