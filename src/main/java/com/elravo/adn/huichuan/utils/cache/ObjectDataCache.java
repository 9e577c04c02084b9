/*
 * Static one-shot store over the cache registered under DATA_CACHE_KEY: put stores a value, take
 * returns it and deletes the entry so a second take for the same key gets null, and remove and
 * clear discard entries without returning them.
 */
package com.elravo.adn.huichuan.utils.cache;

import android.text.TextUtils;

public class ObjectDataCache {
    /**
     * 有些数据临时存至临时缓存,使用后马上从缓存中移除
     */
    private ObjectDataCache() {
        //DO nothing
    }

    final static String DATA_CACHE_KEY = "hcobjectDataCache";

    /**
     * 存储临时缓存
     *
     * @param key key
     * @param obj 存储的数据
     */
    public static void put(String key, Object obj) {
        // Null values and empty keys are dropped silently, so a later take for them returns null.
        if (obj == null || TextUtils.isEmpty(key)) {
            return;
        }

        ObjectCache dataCache = (ObjectCache) CacheRegistry.get(DATA_CACHE_KEY);

        dataCache.put(key, obj);
    }

    public static long expireTime = -1;

    /**
     * 取出临时缓存，并且清空缓存
     *
     * @param key key
     */
    public static Object take(String key) {
        ObjectCache cache = (ObjectCache) CacheRegistry.get(DATA_CACHE_KEY);
        // A missing registry entry or an empty key gives null instead of throwing.
        if(cache == null || TextUtils.isEmpty(key)){
            return null;
        }
        Object value = cache.get(key);
        cache.remove(key);

        return value;
    }

    /**
     * 清空某个临时缓存
     *
     * @param key key
     */
    public static void remove(String key) {
        ObjectCache cache = (ObjectCache) CacheRegistry.get(DATA_CACHE_KEY);
        if(cache == null || TextUtils.isEmpty(key)){
            return;
        }
        cache.remove(key);
    }

    /**
     * 清空缓存
     */
    public static void clear() {
        Cache<String, Object> cache = CacheRegistry.get(DATA_CACHE_KEY);
        if (cache == null) {
            return;
        }
        cache.clear();
    }
}
