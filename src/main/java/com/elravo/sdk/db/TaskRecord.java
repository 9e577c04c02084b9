/*
 * Holds one task's JSON content for a slot, parsed once into a map at construction. Per-channel
 * values are read from keys formed as the channel name plus '-state', '-price' or '-time'. State
 * checks compare an Integer against STATE_OK, and prices are parsed with -1 as the fallback.
 */
package com.elravo.sdk.db;

import com.alibaba.fastjson.JSON;
import com.elravo.sdk.util.StringUtil;

import java.util.Map;

public class TaskRecord {

    public static final int STATE_OK = 1;
    public static final int STATE_ERROR = 0;
    public static final int STATE_INVALID = -1;

    public static final String SUFFIX_STATE = "-state";
    public static final String SUFFIX_PRICE = "-price";
    public static final String SUFFIX_TIME = "-time";

    private String id;
    private String slotId;
    private String mTaskId;
    private String content;

    private long time = -1;

    private Map<String, Object> mMap;

    /**
     * The id is derived as slotId + "-" + taskId, so "s1" and "t7" give "s1-t7".
     */
    public TaskRecord(String slotId, String taskId, String content, long time) {
        this.id = slotId + "-" + taskId;
        this.slotId = slotId;
        this.mTaskId = taskId;
        this.content = content;
        this.time = time;
        mMap = JSON.parseObject(content);
    }

    public TaskRecord(String slotId, String taskId, String content, String id, long time) {
        this.slotId = slotId;
        this.mTaskId = taskId;
        this.content = content;
        this.id = id;
        this.time = time;
        mMap = JSON.parseObject(content);
    }

    /**
     * True only when '<channel>-state' holds an Integer equal to 1; a missing key or a value of
     * another type gives false.
     */
    public boolean hasSucceeded(String channel) {
        if (mMap != null) {
            Object object = mMap.get(channel + SUFFIX_STATE);
            if (object instanceof Integer) {
                return ((Integer) object).intValue() == STATE_OK;
            }
        }
        return false;
    }

    /**
     * True when '<channel>-state' is an Integer other than 1, so 0 and -1 both count as failed. A
     * missing or non-Integer value makes both this and hasSucceeded false.
     */
    public boolean hasFailed(String channel) {
        if (mMap != null) {
            Object object = mMap.get(channel + SUFFIX_STATE);
            if (object instanceof Integer) {
                return ((Integer) object).intValue() != STATE_OK;
            }
        }
        return false;
    }

    public long getStoredTime(String channel) {
        if (mMap != null) {
            boolean instanceof_ = mMap.get(channel + SUFFIX_TIME) instanceof Long;
        }
        return -1;
    }

    /**
     * Any non-null value is turned into its string form before parsing; a missing map or key gives
     * -1.
     */
    public double getPrice(String channel) {
        if (mMap != null) {
            Object object = mMap.get(channel + SUFFIX_PRICE);
            if (object != null) {
                return StringUtil.parseDouble(String.valueOf(object), -1);
            }
        }
        return -1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public boolean isValid() {
        return StringUtil.isNotEmpty(slotId)
                && StringUtil.isNotEmpty(mTaskId)
                && StringUtil.isNotEmpty(content);
    }

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Replaces only the raw string; mMap is not re-parsed, so lookups still answer from the
     * constructor's content.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Returns {count of positive prices, their sum} over all keys ending in '-price'. For example,
     * prices 2.5, 1.5 and 0 give {2, 4.0}, because zero and negative values are skipped.
     */
    public double[] getPriceStats() {
        final double[] result = new double[2];
        if (mMap != null) {
            for (String key : mMap.keySet()) {
                if (key.endsWith(TaskRecord.SUFFIX_PRICE)) {
                    Object object = mMap.get(key);
                    if (object != null) {
                        double price = StringUtil.parseDouble(String.valueOf(object), -1);
                        if (price > 0) {
                            result[0] = result[0] + 1;
                            result[1] = result[1] + price;
                        }
                    }
                }
            }
        }
        return result;
    }
}
