/*
 * Gives ad code one entry point to the show history and to the per-slot fill and bid history used
 * by the no-fill and bid checks. At construction a config flag picks exactly one show store: the
 * monitor DAO or the in-memory AdLocalCache. A MonitorExlCache is always created for task
 * outcomes. Show counts and last-show times go to whichever store exists, and the no-fill and bid
 * checks read the task cache with per-slot config thresholds. No-fill and bid-no-fill deadlines
 * are kept in ClickReporter as absolute timestamps.
 */
package com.elravo.sdk.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.db.ActionRecord;
import com.elravo.sdk.db.MonitorRecord;
import com.elravo.sdk.db.TaskRecord;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.ClickReporter;

public class AdCacheFacade {

    private static final String TAG = "LocalCacheManager";

    /**
     * The holder class is loaded, and the facade built, on the first getInstance call. The
     * constructor reads the ad context config at that point, so the context must already be
     * available.
     */
    private static class SingletonHolder {
        private static final AdCacheFacade INSTANCE = new AdCacheFacade();
    }

    public static AdCacheFacade getInstance() {
        return AdCacheFacade.SingletonHolder.INSTANCE;
    }

    @Nullable
    private MonitorDao monitorDao;
    @Nullable
    private AdLocalCache localCache;

    private MonitorExlCache exlCache;

    /**
     * sdk_monitor_open equal to 1, the default, selects the monitor DAO and leaves localCache
     * null. Any other value selects the local cache and leaves monitorDao null, which is why the
     * public methods check both fields.
     */
    private AdCacheFacade() {
        int open = AdContextHolder.getAdContext().getConfig().getInt("sdk_monitor_open", 1);
        if (open == 1) {
            this.monitorDao = new MonitorDao();
        } else {
            this.localCache = new AdLocalCache();
        }
        this.exlCache = new MonitorExlCache();
    }

    public void warmUp() {

    }

    /**
     * Returns one count per entry of windows. The local cache is asked with hash -1, so any action
     * hash matches. The monitor DAO is used only when a placement id is given. With neither store
     * usable, the result is an all-zero array of the same length.
     */
    public int[] countShows(String slotId, @NonNull String action, @Nullable String placementId, @NonNull long[] windows) {
        if (this.localCache != null) {
            return this.localCache.countRecords(-1, action, placementId, windows);
        }
        if (this.monitorDao != null && placementId != null) {
            return this.monitorDao.countWithinWindows(slotId, action, placementId, windows);
        }
        return new int[windows.length];
    }

    /**
     * Looks up only ad_show actions; -1 means there is no store or no matching record.
     */
    public long getLastShowTime(String slotId, @NonNull String placementId) {
        if (this.localCache != null) {
            return this.localCache.getLastShowTime("ad_show", placementId);
        }
        if (this.monitorDao != null) {
            return this.monitorDao.getLastUpdateTime(slotId, "ad_show", placementId);
        }
        return -1;
    }

    public void recordExl(@NonNull TaskRecord taskRecord) {
        if (this.exlCache != null) {
            this.exlCache.saveExl(taskRecord);
        }
    }

    /**
     * Returns the streak of recent failed tasks for the placement, or -1 when there is no task
     * cache.
     */
    private int countNoFill(@NonNull String slotId, @NonNull String placementId) {
        if (this.exlCache != null) {
            // The config value is in seconds: the default 300 becomes 300000 ms.
            long noFillNoRQDuration = AdContextHolder.getAdContext().getConfig().getLong(slotId, "pidnofill_norq_duration", 5 * 60) * 1000;
            return this.exlCache.countNoFill(slotId, placementId, noFillNoRQDuration);
        }
        return -1;
    }

    /**
     * Uses the same duration key as isBidBelowAvailable and needs pidbid_norq_time records
     * (default 5). The task cache returns -1 when too few are found.
     */
    private double getAvailablePrice(@NonNull String slotId) {
        if (this.exlCache != null) {
            long priceNoRQDuration = AdContextHolder.getAdContext().getConfig().getLong(slotId, "pidbid_norq_duration", 5 * 60) * 1000;
            int priceNoRQTime = AdContextHolder.getAdContext().getConfig().getInt(slotId, "pidbid_norq_time", 5);
            return this.exlCache.getAveragePrice(slotId, priceNoRQDuration, priceNoRQTime);
        }
        return -1;
    }

    /**
     * True once the no-fill streak reaches the configured count: with the default 5, a streak of 4
     * passes and 5 is limited. A -1 streak never reaches a positive threshold.
     */
    public boolean isNoFillLimited(@NonNull String slotId, @NonNull String placementId) {
        if (this.exlCache != null) {
            int consecutive = AdContextHolder.getAdContext().getConfig().getInt(slotId, "pidnofill_norq_Consecutive", 5);
            int noFillCount = this.countNoFill(slotId, placementId);
            RunLog.i("Noah-Exl", slotId + " " + placementId + " no fill history: " + noFillCount + "/" + consecutive);
            return noFillCount >= consecutive;
        }
        return false;
    }

    /**
     * Compares the placement's price on the slot's newest task against the slot average, e.g.
     * price 0.8 against average 1.2 returns true. A missing or non-positive price returns false.
     * When the average is -1 because too few tasks exist, any positive price is above it, so the
     * result is also false.
     */
    public boolean isBidBelowAvailable(@NonNull String slotId, @NonNull String placementId) {
        if (this.exlCache != null) {
            long priceDuration = AdContextHolder.getAdContext().getConfig().getLong(slotId, "pidbid_norq_duration", 5 * 60) * 1000;
            double pidPrice = this.exlCache.getPrice(slotId, priceDuration, placementId);
            if (pidPrice > 0) {
                double availablePrice = getAvailablePrice(slotId);
                RunLog.i("Noah-Exl", slotId + " " + placementId + " price compare: " + pidPrice + "/ avaPrice = " + availablePrice);
                return pidPrice < availablePrice;
            } else {
                RunLog.i("Noah-Exl", slotId + " " + placementId + " last price invalid");
            }
        }
        return false;
    }

    /**
     * Stores now plus pidnofill_norqtime seconds (default 300, so five minutes ahead) as the
     * deadline. This key differs from the pidnofill_norq_duration window used for counting.
     */
    public void markNoFill(@NonNull String slotId, @NonNull String placementId) {
        long duration = AdContextHolder.getAdContext().getConfig().getLong(slotId, "pidnofill_norqtime", 5 * 60) * 1000;
        long deadline = System.currentTimeMillis() + duration;
        ClickReporter.getInstance().setNoFillUntil(slotId, placementId, deadline);
    }

    public long getNoFillTime(@NonNull String slotId, @NonNull String placementId) {
        return ClickReporter.getInstance().getNoFillUntil(slotId, placementId);
    }

    /**
     * -1 is the value written to clear a deadline, both here and in clearBidNoFill.
     */
    public void clearNoFill(@NonNull String slotId, @NonNull String placementId) {
        ClickReporter.getInstance().setNoFillUntil(slotId, placementId, -1);
    }

    public void markBidNoFill(@NonNull String slotId, @NonNull String placementId) {
        long duration = AdContextHolder.getAdContext().getConfig().getLong(slotId, "pidbid_norqtime", 5 * 60) * 1000;
        long deadline = System.currentTimeMillis() + duration;
        ClickReporter.getInstance().setBidNoFillUntil(slotId, placementId, deadline);
    }

    public long getBidNoFillTime(@NonNull String slotId, @NonNull String placementId) {
        return ClickReporter.getInstance().getBidNoFillUntil(slotId, placementId);
    }

    public void clearBidNoFill(@NonNull String slotId, @NonNull String placementId) {
        ClickReporter.getInstance().setBidNoFillUntil(slotId, placementId, -1);
    }

    /**
     * Writes to whichever show store the constructor created. The monitor DAO receives a
     * MonitorRecord built from the slot, action type and placement id only.
     */
    public void recordShow(@NonNull ActionRecord actionRecord) {
        if (this.localCache != null) {
            this.localCache.insert(actionRecord);
        }
        if (this.monitorDao != null) {
            MonitorRecord monitorRecord = new MonitorRecord(actionRecord.getSlotId(), actionRecord.getActionType(), actionRecord.getPlacementId());
            this.monitorDao.saveRecord(monitorRecord);
        }
    }

    /**
     * Both switches default to 0, so the checks are off unless at least one is set to 1 for the
     * slot.
     */
    public boolean isNoFillSwitchOn(String slotId) {
        boolean enableNoFill = AdContextHolder.getAdContext().getConfig().getInt(slotId, "pidnofill_norq_switch", 0) == 1;
        boolean enableBid = AdContextHolder.getAdContext().getConfig().getInt(slotId, "pidbid_norq_switch", 0) == 1;
        return enableNoFill || enableBid;
    }
}
