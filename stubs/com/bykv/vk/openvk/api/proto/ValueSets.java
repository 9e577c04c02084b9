// Stand-in for Pangle's bridge protocol (com.bykv.vk.openvk.api.proto, not served here): value sets held in a map.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public final class ValueSets implements ValueSet {
    public static final ValueSet DEFAULT = new ValueSets(new SparseArray<Object>());

    private final SparseArray<Object> values;

    private ValueSets(SparseArray<Object> values) {
        this.values = values;
    }

    /** A value set of the given values at indexes 0, 1, 2, ... */
    public static ValueSet of(Object... values) {
        SparseArray<Object> map = new SparseArray<>();
        for (int i = 0; i < values.length; i++) {
            map.put(i, values[i]);
        }
        return new ValueSets(map);
    }

    @Override
    public int intValue(int key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public boolean booleanValue(int key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    @Override
    public <T> T objectValue(int key, Class<T> cls) {
        Object value = values.get(key);
        return cls.isInstance(value) ? cls.cast(value) : null;
    }
}
