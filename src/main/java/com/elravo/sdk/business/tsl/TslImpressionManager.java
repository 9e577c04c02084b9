/*
 * Keeps, for each slot key, a newest-first history of shown ads, each tagged with a content hash
 * that is later matched against candidates during ranking. One shared instance owns the map;
 * addImpression records one shown ad, and getImpressions hands out a copy of one slot's history,
 * both synchronized on that instance. Each of them first purges records that report themselves
 * expired, and getImpressions also wipes a slot's history after a configured idle gap. Nothing is
 * stored or returned unless the slot's switch config equals 1.
 */
package com.elravo.sdk.business.tsl;

import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.HashUtil;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TslImpressionManager {

    private static final String TAG = "noah-sdk-tsl";

    private TslImpressionManager() {

    }

    /**
     * Maps the task's slot key to that slot's records, with index 0 holding the most recent one.
     */
    private final Map<String, List<ImpressionRecord>> mMap = new ConcurrentHashMap<>();

    public static TslImpressionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Any value other than 1, including the default 0 when the key is unset, turns off both
     * recording and retrieval.
     */
    public boolean isTslEnabled(String slotKey) {
        return AdContextHolder.getAdContext().getSdkConfig().getInt(slotKey, "noah_tsl_switch", 0) == 1;
    }

    public synchronized void addImpression(@Nullable BaseAdAdapter adapter) {

        if (adapter == null || !isTslEnabled(adapter.getAdTask().getSlotKey())) {
            return;
        }
        // History length limit, default 50; zero or a negative value turns recording off for the
        // slot.
        int expSeqLen = adapter.getAdTask().getAdContext().getSdkConfig().getInt(adapter.getAdTask().getSlotKey(), "noah_tsl_exp_seq_len", 50);
        if (expSeqLen <= 0) {
            return;
        }

        // Purges expired records in every slot before adding, so the trimming below counts only
        // live entries.
        removeExpiredImpressions();
        String key = computeSlotKey(adapter);
        // The hash is empty when the element config is empty; such ads could never be matched
        // later, so they are not stored.
        if (StringUtil.isEmpty(key)) {
            // no id to point out
            return;
        }

        String slotKey = adapter.getAdTask().getSlotKey();
        List<ImpressionRecord> list = mMap.get(slotKey);
        if (list == null) {
            list = new ArrayList<>();
            mMap.put(slotKey, list);
        }

        ImpressionRecord record = new ImpressionRecord();
        record.md5 = key;
        record.desc = adapter.getAdData().getDescription();
        record.title = adapter.getAdData().getTitle();
        record.adId = adapter.getAdData().getAdId();
        record.price = adapter.getAdData().getPrice();
        record.adnId = adapter.getAdData().getAdnId();
        record.appId = adapter.getAdTask().getAppKey();
        record.placementId = adapter.getAdData().getPlacementId();
        record.slotKey = adapter.getAdData().getSlotKey();
        record.timestamp = System.currentTimeMillis();
        // 每次添加的时候，更新 sched interval
        record.intervalSeconds = adapter.getAdTask().getAdContext().getSdkConfig().getInt(adapter.getAdTask().getSlotKey(), "noah_tsl_exp_seq_interval", 3600);

        // Inserting at index 0 keeps the list newest-first, which the position weighting in
        // TslScoreCalculator and the idle check in clearExpiredImpressions rely on.
        list.add(0, record);

        // The loop stops only once the list is below the limit, so a slot keeps at most expSeqLen
        // - 1 records. With the default of 50, adding to a 49-entry list gives 50, the oldest
        // entry is dropped, and 49 remain.
        while (list.size() >= expSeqLen) {
            list.remove(list.size() - 1);
        }

        RunLog.i(TAG, slotKey + " " + record.adnId + " " + record.placementId + " add tsl imp: " + record.adId + " " + record.md5
                + " size = " + list.size());
    }

    @Nullable
    public synchronized List<ImpressionRecord> getImpressions(AdTask task) {
        if (!isTslEnabled(task.getSlotKey())) {
            return null;
        }
        clearExpiredImpressions(task);
        removeExpiredImpressions();
        List<ImpressionRecord> list = mMap.get(task.getSlotKey());

        RunLog.i(TAG, task.getSlotKey() + " get tsl imps size = : " +
                (list != null ? list.size() : 0)
        );

        // Returns a copy so callers can iterate without holding the lock. Null means the feature
        // is off or the slot has never recorded an impression.
        return list != null ? new ArrayList<>(list) : null;
    }

    /**
     * Clears a slot's whole history once the newest record (index 0) is at least the session
     * interval old. For example, with 1800 seconds and a last impression 31 minutes ago, 1,860,000
     * ms >= 1,800,000 ms, so the list is emptied. The default -1, or any other non-positive value,
     * skips the check.
     */
    private void clearExpiredImpressions(AdTask task) {
        long sessionIntervalInSeconds = task.getAdContext().getSdkConfig().getLong(task.getSlotKey(), "noah_tsl_session_interval", -1L);
        if (sessionIntervalInSeconds > 0) {
            List<ImpressionRecord> list = mMap.get(task.getSlotKey());
            if (list != null && !list.isEmpty()) {
                long oldestImpTimestamp = list.get(0).timestamp;
                if (System.currentTimeMillis() - oldestImpTimestamp >= sessionIntervalInSeconds * 1000) {
                    RunLog.i(TAG, task.getSlotKey() + " slide tsl impress over max interval so clear all");
                    list.clear();
                }
            }
        }
    }

    /**
     * Removes each record whose own isExpired check is true, going through the iterator so that
     * removal during the walk does not throw ConcurrentModificationException.
     */
    public void removeExpiredImpressions() {
        Set<Map.Entry<String, List<ImpressionRecord>>> entrySet = mMap.entrySet();
        for (Map.Entry<String, List<ImpressionRecord>> itr : entrySet) {
            List<ImpressionRecord> list = itr.getValue();
            if (list != null) {
                Iterator<ImpressionRecord> iterator = list.iterator();
                while (iterator.hasNext()) {
                    ImpressionRecord record = iterator.next();
                    if (record.isExpired()) {
                        RunLog.i(TAG, "remove tsl property: " + record.title + " " + record.desc + " " + record.adId + " " + record.md5);
                        iterator.remove();
                    }
                }
            }
        }

    }

    /**
     * Hashes a concatenation of the fields chosen by comma-separated codes: 1 the network id, 2
     * the asset id, 3 the title, 4 the description. Fields are always joined in that fixed order
     * whatever the code order, repeated codes change nothing, unknown codes are ignored, and codes
     * are not trimmed, so " 2" matches nothing. A null field joins as the text "null", and an
     * empty config returns an empty string.
     */
    public static String computeSlotKey(BaseAdAdapter adapter) {

        String key = "";
        String configInfo = adapter.getAdTask().getAdContext().getSdkConfig().getString(adapter.getAdnInfo().getSlotKey(), "noah_tsl_ad_element", "1,2,3,4");
        if (StringUtil.isNotEmpty(configInfo)) {
            String[] strArr = configInfo.split(",");
            String adModelId = "";
            String title = "";
            String assetsId = "";
            String desc = "";
            for (String s : strArr) {
                if ("1".equals(s)) {
                    adModelId = String.valueOf(adapter.getAdData().getAdnId());
                }
                if ("2".equals(s)) {
                    assetsId = adapter.getAdData().getAssetId();
                }
                if ("3".equals(s)) {
                    title = adapter.getAdData().getTitle();
                }
                if ("4".equals(s)) {
                    desc = adapter.getAdData().getDescription();
                }
            }
            key = HashUtil.getMD5(adModelId + assetsId + title + desc);
        }
        return key;
    }

    /**
     * The holder class is initialized once, on the first getInstance call, and that initialization
     * creates the single instance.
     */
    private static class SingletonHolder {
        private static final TslImpressionManager INSTANCE = new TslImpressionManager();
    }
}
