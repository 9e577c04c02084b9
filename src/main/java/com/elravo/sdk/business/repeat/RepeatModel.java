/*
 * Holds one ad fingerprint with the times it was shown, and ages those times out using the
 * frequency config it was created with; the model counts as expired once no time is left.
 */
package com.elravo.sdk.business.repeat;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.repeat.RepeatAdManager.FrequencyConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RepeatModel {
    @Nullable
    private final FrequencyConfig config;
    private final String key;
    private final List<Long> timestamps;

    /**
     * Construction records the first show at the current time.
     */
    public RepeatModel(String key, @Nullable FrequencyConfig config) {
        this.timestamps = new ArrayList<>();
        this.key = key;
        this.config = config;
        this.recordShow();
    }

    public void recordShow() {
        timestamps.add(System.currentTimeMillis());
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }

    public String describeTimestamps() {
        String s = "";
        for (Long timestamp : timestamps) {
            s += "---" + timestamp;
        }
        return s;
    }

    public Long getLastTimestamp() {
        return timestamps.isEmpty() ? -1 : timestamps.get(timestamps.size() - 1);
    }

    public String getKey() {
        return key;
    }

    /**
     * Removes times older than the interval. With a null config the interval stays -1, so the
     * cutoff lies one second ahead of now and every stored time is dropped.
     */
    public void removeExpiredTimestamps() {
        long intervalSeconds = -1;
        if (config != null) {
            intervalSeconds = config.intervalSeconds;
        }
        long expiredTime = System.currentTimeMillis() - intervalSeconds * 1000L;
        Iterator<Long> iterator = timestamps.iterator();
        while (iterator.hasNext()) {
            Long timestamp = iterator.next();
            if (timestamp < expiredTime) {
                iterator.remove();
            }
        }
    }

    /**
     * Has a side effect: it trims timestamps before reporting emptiness.
     */
    public boolean isExpired() {
        removeExpiredTimestamps();
        return timestamps.isEmpty();
    }
}
