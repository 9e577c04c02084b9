/*
 * Static registry mapping string keys to Cache instances, seeded at class load with an ObjectCache
 * under ObjectDataCache.DATA_CACHE_KEY; registering an existing key replaces its cache.
 */
package com.elravo.adn.huichuan.utils.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheRegistry {

    private static Map<String, Cache> caches = Collections.synchronizedMap(new HashMap<String, Cache>());

    static {
        //请在此注册
        register(ObjectDataCache.DATA_CACHE_KEY, new ObjectCache());
    }

    /**
     * Private constructor: every member is static.
     */
    private CacheRegistry() {
        //DO nothing
    }

    /**
     * 注册cache
     */
    public static void register(String key, Cache cache) {
        caches.put(key, cache);
    }

    /**
     * 获取cache instance
     */
    public static Cache get(String key) {
        // An unknown key yields null.
        return caches.get(key);
    }

    public static void remove(String key) {
        caches.remove(key);
    }

}
