/*
 * Key-value store contract; asMap exposes the backing ConcurrentMap itself, so edits to it change
 * the cache.
 */
package com.elravo.adn.huichuan.utils.cache;

import java.util.concurrent.ConcurrentMap;

public interface Cache<K, V> {

    void put(K key, V value);

    void clear();

    ConcurrentMap<K, V> asMap();

    void remove(K key);


    V get(K key);

    /**
     * cache entry count
     */
    long size();
}
