package com.elravo.sdk.common.model;

import androidx.annotation.NonNull;

import com.elravo.sdk.stats.analytics.StatConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A stats event: its category, action and values, written as one WA line ("key=value" pairs joined by '`').
 */
public class BaseStatEvent {

    protected final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public BaseStatEvent(String category, String action) {
        values.put(StatConstants.EventKeys.EVENT_CATEGORY_KEY, category);
        values.put(StatConstants.EventKeys.EVENT_ACTION_KEY, action);
    }

    @NonNull
    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** A copy of the event's values. */
    public Map<String, String> getValues() {
        return new HashMap<>(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('`');
            }
            sb.append(entry.getKey()).append('=');
            String value = entry.getValue();
            if (value != null) {
                sb.append(value.replace("=", " ").replace("`", " ").replace("\n", ""));
            }
        }
        return sb.toString();
    }
}
