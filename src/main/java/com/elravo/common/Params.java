package com.elravo.common;

import java.util.concurrent.ConcurrentHashMap;

/** A bag of an ad's values by int key. */
public final class Params {

    private final ConcurrentHashMap<Integer, Object> values = new ConcurrentHashMap<>();

    private Params() {
    }

    public static Params create() {
        return new Params();
    }

    public Object get(int key) {
        return values.get(key);
    }

    /** The value of the key, or the default when it has none. */
    @SuppressWarnings("unchecked")
    public <T> T get(int key, T defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : (T) value;
    }

    /** Sets the key's value; null removes it. */
    public void put(int key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
