package com.android.base.net;

import java.util.HashMap;
import java.util.Map;

/** Builds a request's parameter map; a null value is left out (Retrofit refuses null map values). */
public final class ParamsBuilder {
    private final Map<String, Object> params = new HashMap<>();

    private ParamsBuilder() {
    }

    public static ParamsBuilder create() {
        return new ParamsBuilder();
    }

    public static ParamsBuilder newBuilder() {
        return create();
    }

    public ParamsBuilder put(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /** Same as {@link #put}. */
    public ParamsBuilder get(String key, Object value) {
        return put(key, value);
    }

    public ParamsBuilder putAll(Map<String, ?> values) {
        for (Map.Entry<String, ?> e : values.entrySet()) {
            put(e.getKey(), e.getValue());
        }
        return this;
    }

    public Map<String, Object> build() {
        return params;
    }
}
