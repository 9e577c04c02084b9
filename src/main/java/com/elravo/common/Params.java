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

    /**
     * The value of the key, or the default when it has none. A number is read in the default's number type; a
     * value that is not of the type of a String or Boolean default reads as the default.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(int key, T defaultValue) {
        Object value = values.get(key);
        if (value instanceof Number && defaultValue instanceof Number && value.getClass() != defaultValue.getClass()) {
            Number number = (Number) value;
            if (defaultValue instanceof Double) {
                return (T) Double.valueOf(number.doubleValue());
            } else if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(number.intValue());
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf(number.longValue());
            }
        }
        if ((defaultValue instanceof String || defaultValue instanceof Boolean || defaultValue instanceof Number)
                && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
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
