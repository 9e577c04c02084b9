package com.elravo.sdk.common.model;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.stats.analytics.StatConstants;

import java.util.Map;

/**
 * A stats event the SDK records; one made for a task carries the task's slot and session.
 */
public class StatEvent extends BaseStatEvent {

    @Nullable
    private Map<String, String> params;

    public StatEvent(String category, String action) {
        super(category, action);
    }

    public StatEvent(String category, String action, @Nullable AdTask adTask) {
        super(category, action);
        if (adTask != null) {
            putString("slot_key", adTask.getSlotKey());
            putString("session_id", adTask.getSessionId());
        }
    }

    public StatEvent(String category, String action, String slotKey, String sessionId) {
        super(category, action);
        putString("slot_key", slotKey);
        putString("session_id", sessionId);
    }

    public String getCategory() {
        return getValue(StatConstants.EventKeys.EVENT_CATEGORY_KEY);
    }

    public String getAction() {
        return getValue(StatConstants.EventKeys.EVENT_ACTION_KEY);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public void putAll(@Nullable Map<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
    }

    /** Params given as the caller's own map: they are read when the event is written. */
    public void setParams(@Nullable Map<String, String> params) {
        this.params = params;
    }

    /** True when the event still refers to a map of its maker, which may change after it was recorded. */
    public boolean needsCopy() {
        return params != null;
    }

    /** The event with its values and params taken now. */
    public StatEvent copy() {
        StatEvent copy = new StatEvent(getCategory(), getAction());
        copy.values.putAll(values);
        copy.putAll(params);
        return copy;
    }

    @Override
    public String toString() {
        if (params == null) {
            return super.toString();
        }
        return copy().toString();
    }
}
