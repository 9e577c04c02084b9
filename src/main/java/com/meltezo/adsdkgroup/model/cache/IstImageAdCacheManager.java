package com.meltezo.adsdkgroup.model.cache;

import com.meltezo.adsdkgroup.model.CAdData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The cache of loaded interstitials, and the positions it keeps filled per ad type. */
public class IstImageAdCacheManager {
    private static final IstImageAdCacheManager INSTANCE = new IstImageAdCacheManager();
    public static Map<String, CAdData> videoCacheMap = new ConcurrentHashMap<>();

    /** A cached position. */
    public static class CacheConfig {
        public String posId;
    }

    private final Map<Integer, CacheConfig> cacheConfigs = new ConcurrentHashMap<>();

    private IstImageAdCacheManager() {
    }

    public static IstImageAdCacheManager getInstance() {
        return INSTANCE;
    }

    public Map<Integer, CacheConfig> getCacheConfigs() {
        return cacheConfigs;
    }
}
