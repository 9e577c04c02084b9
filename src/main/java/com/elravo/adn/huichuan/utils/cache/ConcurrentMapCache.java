/*
 * Cache that delegates every call to its own ConcurrentHashMap; asMap hands out that same map, so
 * edits made through it change the cache.
 */
package com.elravo.adn.huichuan.utils.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class ConcurrentMapCache<K, V> implements Cache<K, V> {

    private ConcurrentMap<K, V> store;

    ConcurrentMapCache() {
        this.store = new ConcurrentHashMap<K, V>();
    }

    @Override
    public void put(K key, V value) {
        // ConcurrentHashMap throws NullPointerException for a null key or value.
        this.store.put(key, value);
    }

    @Override
    public void clear() {
        this.store.clear();
    }

    @Override
    public ConcurrentMap<K, V> asMap() {
        return store;
    }

    @Override
    public void remove(K key) {
        this.store.remove(key);
    }

    @Override
    public V get(K key) {
        return this.store.get(key);
    }

    @Override
    public long size() {
        return store.size();
    }
}
