/*
 * Counts getAd requests per slot, keeping each slot's counter in memory and saving it as JSON
 * through ClickReporter's counter storage. recordRequest loads a stored counter when memory has
 * none, increments it, checks whether the reset time has passed and saves it back. getRequestCount
 * reads memory first and storage second. A counter resets to 1 at a configured hour on the day
 * after its reset time was set, and a slot whose config turns counting off is neither recorded nor
 * read. One instance is created lazily through a holder class.
 */
package com.elravo.sdk.business.fetchad;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.elravo.logger.NHLogger;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.ClickReporter;
import com.elravo.sdk.util.DateFormatUtil;
import com.elravo.sdk.util.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Statistics for the number of calls to the getAd interface
 */
public class FetchAdCounter {

    private static final String TAG = "FetchAdCounter";
    private static final int DEFAULT_COUNT = 1;

    /**
     * Counters by slot key, filled lazily from storage and written back only by recordRequest.
     */
    @NonNull
    private Map<String, SlotCounter> slotCounts = new HashMap<>();

    public static final FetchAdCounter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 将记录的请求数加1
     */
    public void recordRequest(@NonNull AdTask task) {
        try {
            // The order matters here. The stored counter must be loaded first, or increaseCount
            // would start a fresh counter at 1 and overwrite the saved count.
            if (task.getAdContext().getServerConfig().getSlotConfigInt(task.getSlotKey(), "noah_enable_upload_req_num", 1) == 0) {
                return;
            }
            loadCountFromCache(task);
            increaseCount(task);
            saveCountToCache(task);
        } catch (Throwable e) {
            NHLogger.sendException(e);
        }
    }

    public int getRequestCount(@NonNull AdTask task) {
        try {
            // When counting is off, callers get 1; 0 is returned only after an exception is
            // caught.
            if (task.getAdContext().getServerConfig().getSlotConfigInt(task.getSlotKey(), "noah_enable_upload_req_num", 1) == 0) {
                return DEFAULT_COUNT;
            }
            String slotKey = task.getSlotKey();
            SlotCounter slotCounter = slotCounts.get(slotKey);
            if (slotCounter != null) {
                return slotCounter.count;
            }

            // Falls back to storage. When nothing is stored, it returns 1 without creating a
            // counter in memory.
            return loadCountFromCache(task);
        } catch (Throwable e) {
            NHLogger.sendException(e);
        }
        return 0;
    }

    /**
     * Reads storage only when memory has no counter, and returns the stored count only when it has
     * just loaded one. In every other case, including when memory already held a counter, it
     * returns 1.
     */
    private int loadCountFromCache(AdTask task) {
        String slotKey = task.getSlotKey();
        SlotCounter slotCounter = slotCounts.get(slotKey);
        if (slotCounter == null) {
            String countInfo = ClickReporter.getInstance().getCounterInfo(slotKey);
            if (StringUtil.isNotEmpty(countInfo)) {
                Log.i(TAG, "map is not get from sp:" + countInfo);
                // A non-empty string that parses to null leaves memory untouched, and the method
                // returns 1.
                slotCounter = JSON.parseObject(countInfo, SlotCounter.class);
                if (slotCounter != null) {
                    slotCounts.put(slotKey, slotCounter);
                    return slotCounter.count;
                }
            }
        }
        return DEFAULT_COUNT;
    }

    private void saveCountToCache(@NonNull AdTask task) {
        String slotKey = task.getSlotKey();
        SlotCounter slotCounter = slotCounts.get(slotKey);
        if (slotCounter != null) {
            String counterStr = JSON.toJSONString(slotCounter);
            ClickReporter.getInstance().putCounterInfo(slotKey, counterStr);
        }
    }

    private void increaseCount(@NonNull AdTask task) {
        String slotKey = task.getSlotKey();
        SlotCounter slotCounter = slotCounts.get(slotKey);
        if (slotCounter != null) {
            // A known counter is incremented, so a stored count of 5 becomes 6; a new counter
            // starts at 1 for this first request.
            ++slotCounter.count;
        } else {
            slotCounter = new SlotCounter();
            slotCounter.slotKey = slotKey;
            slotCounter.count = DEFAULT_COUNT;
            slotCounts.put(slotKey, slotCounter);
        }

        // Expiry is checked after the increment, so a request that arrives past the reset time
        // leaves the count at 1.
        checkExpiry(task, slotCounter);
        Log.i(TAG, "increasing slotKey:" + slotKey + " count:" + slotCounter.count);
    }

    private void checkExpiry(@NonNull AdTask task, @NonNull SlotCounter slotCounter) {
        long expiryTime = slotCounter.expireTime;
        // An expireTime of 0 marks a counter that has never had a reset time, such as one loaded
        // from storage without that field.
        if (expiryTime == 0) {
            expiryTime = computeExpireTime(task);
            slotCounter.expireTime = expiryTime;
            Log.i(TAG, "when expired time is 0 init :" + DateFormatUtil.formatTimeStamp(expiryTime) + " slot:" + task.getSlotKey());
        }

        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarExpire = Calendar.getInstance();
        calendarExpire.setTimeInMillis(expiryTime);
        // Once the reset time has passed, the count restarts at 1 and the next reset time is
        // computed from now.
        if (calendarNow.after(calendarExpire)) {
            slotCounter.count = DEFAULT_COUNT;
            slotCounter.expireTime = computeExpireTime(task);
            Log.i(TAG, "time expired then init:" + DateFormatUtil.formatTimeStamp(slotCounter.expireTime) + " key:" + slotCounter.slotKey);
        }
    }

    private long computeExpireTime(@NonNull AdTask task) {
        // The next reset is tomorrow at the configured hour, with minutes through milliseconds
        // zeroed, in the device time zone. Called at 15:30 with hour 4, it gives 04:00 the next
        // day; the default of 0 gives the next midnight.
        int recountHour = task.getAdContext().getServerConfig().getSlotConfigInt(task.getSlotKey(), "noah_getadtime_recounttime", 0);
        Calendar calendarExpire = Calendar.getInstance();
        calendarExpire.add(Calendar.DATE, 1);
        calendarExpire.set(Calendar.HOUR_OF_DAY, recountHour);
        calendarExpire.set(Calendar.MINUTE, 0);
        calendarExpire.set(Calendar.SECOND, 0);
        calendarExpire.set(Calendar.MILLISECOND, 0);
        return calendarExpire.getTimeInMillis();
    }

    private static class InstanceHolder {
        private static final FetchAdCounter INSTANCE = new FetchAdCounter();
    }

    private FetchAdCounter() {

    }

    /**
     * Stored form of a counter, where the JSONField names are the keys used in storage and
     * expireTime holds epoch milliseconds.
     */
    private static class SlotCounter {
        @JSONField(name = "slot")
        public String slotKey;
        @JSONField(name = "re_counter_time")
        public long expireTime;
        @JSONField(name = "count")
        public int count;
    }
}
