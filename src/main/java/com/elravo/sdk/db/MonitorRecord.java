/*
 * Counts one action of one slot and placement within one clock hour. The hour comes from a
 * yyyy-MM-dd-HH pattern in the default time zone. date stores that hour string plus the action,
 * and timeMillis stores the hour's start. As a result, every event of the same hour shares a key,
 * and MonitorDao merges them by raising count.
 */
package com.elravo.sdk.db;

import com.elravo.sdk.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MonitorRecord {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH", Locale.getDefault());

    private String date;
    private long count = 1;
    private String slotId;
    private String action;
    private String placementId;
    private long timeMillis;
    private long lastUpdateMillis;

    /**
     * Example: created at 14:37 with action "show", date becomes the day's hour string ending in
     * "-14-show", timeMillis is 14:00:00.000 of that day, count is 1, and lastUpdateMillis is
     * 14:37.
     */
    public MonitorRecord(String slotId, String action, String placementId) {
        long now = System.currentTimeMillis();
        String dateStr = formatDate(now);

        this.slotId = slotId;
        this.action = action;
        this.placementId = placementId;
        this.date = dateStr + "-" + this.action;
        this.timeMillis = parseDate(dateStr);
        this.count = 1;
        this.lastUpdateMillis = now;
    }

    /**
     * Restores stored values as given. date is not recomputed, so it must already hold the
     * hour-plus-action form to merge with new records.
     */
    public MonitorRecord(String slotId,
                         String action,
                         String placementId,
                         String date,
                         long count,
                         long time,
                         long lastUpdateMillis) {
        this.slotId = slotId;
        this.action = action;
        this.placementId = placementId;
        this.date = date;
        this.timeMillis = time;
        this.count = count;
        this.lastUpdateMillis = lastUpdateMillis;
    }

    /**
     * An empty string on failure later makes parseDate return -1 and isValid return false.
     */
    private String formatDate(long timeMillis) {
        try {
            return DATE_FORMAT.format(new Date(timeMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the epoch millis of the start of the parsed hour, or -1 for any failure, including
     * null input.
     */
    public static long parseDate(String date) {
        try {
            return DATE_FORMAT.parse(date).getTime();
        } catch (Throwable e) {
            return -1;
        }
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setLastUpdateMillis(long lastUpdateMillis) {
        this.lastUpdateMillis = lastUpdateMillis;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAction() {
        return action;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSlotId() {
        return slotId;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * timeMillis must be positive, so a record whose hour failed to parse is rejected.
     */
    public boolean isValid() {
        return StringUtil.isNotEmpty(date)
                && this.timeMillis > 0
                && StringUtil.isNotEmpty(slotId)
                && StringUtil.isNotEmpty(placementId)
                && StringUtil.isNotEmpty(action);
    }

    public void incrementCount() {
        this.count++;
    }

    public void touchLastUpdate() {
        this.lastUpdateMillis = System.currentTimeMillis();
    }

    public String getDate() {
        return date;
    }

    public long getCount() {
        return count;
    }

    public long getLastUpdateMillis() {
        return lastUpdateMillis;
    }
}
