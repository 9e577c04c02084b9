/*
 * Decides which adn entries of an ad task may be created now and which must wait for a real-time
 * config check. Two comma-separated id blacklists come from AdEngine, one read at init time and
 * one at send time. In createAdnList the init list splits the entries into those created at once
 * and those held until RealTimeConfigManager.checkRequest answers. The block list held by
 * RealTimeConfigManager removes ids from most batches handed out. checkAdnBlocked does the same
 * wait-or-answer step for a single adn, and any path that waits sets the shared hasBlocked flag
 * that isBlocking exposes.
 */
package com.elravo.sdk.business.adn;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.config.RealTimeConfigManager;

import java.util.ArrayList;
import java.util.List;

public class AdnBlockManager {

    /**
     * Set to true whenever a caller is made to wait on the real-time check; nothing in this class
     * sets it back to false. It is volatile, so isBlocking on any thread sees the write made in
     * createAdnList or checkAdnBlocked.
     */
    private volatile boolean hasBlocked;

    /**
     * Holder idiom: the JVM builds the single instance when getInstance first touches this class,
     * and class initialization makes that creation happen once even under concurrent calls.
     */
    private static class InstanceHolder {
        static final AdnBlockManager instance = new AdnBlockManager();
    }

    @NonNull
    private List<Integer> parseBlackList(boolean isInitTiming) {
        // The engine string is read again on every call, so callers always see the current list.
        // Example: "3,7" gives [3, 7], and an empty or null string gives an empty list.
        List<Integer> result = new ArrayList<>();
        String aString;
        if (isInitTiming) {
            aString = AdEngine.getInstance().getRealTimeBlockInitBlackList();
        } else {
            aString = AdEngine.getInstance().getRealTimeBlockSendBlackList();
        }
        if (!TextUtils.isEmpty(aString)) {
            // Parsing stops at the first entry Integer.parseInt rejects but keeps the ids already
            // added: "3,x,7" yields [3], and "3, 7" also stops at " 7".
            try {
                final String[] split = aString.split(",");
                for (String i : split) {
                    result.add(Integer.parseInt(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses the block list from RealTimeConfigManager, not the engine blacklists; an empty list
     * means nothing is blocked.
     */
    private boolean isAdnBlocked(int adnId) {
        ArrayList<Integer> blockAdnList = RealTimeConfigManager.getInstance().getBlockAdnList();
        if (blockAdnList.size() == 0) {
            return false;
        }
        return blockAdnList.contains(adnId);
    }

    public static AdnBlockManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Keeps input order and returns the same list object when the block list is empty, otherwise a
     * new list. Example: block ids [5] and adns 3, 5, 8 give 3, 8.
     */
    private List<AdnInfo> filterBlockedAdns(List<AdnInfo> originAdnInfoList) {
        ArrayList<Integer> blockAdnIdList = RealTimeConfigManager.getInstance().getBlockAdnList();
        if (blockAdnIdList.size() == 0) {
            return originAdnInfoList;
        }

        List<AdnInfo> filterAdnInfoList = new ArrayList<>();
        for (AdnInfo ai : originAdnInfoList) {
            if (!blockAdnIdList.contains(ai.getAdnId())) {
                filterAdnInfoList.add(ai);
            }
        }

        return filterAdnInfoList;
    }

    /**
     * Builds a log label of the first entry's subIndex, the count, then each id with a leading
     * comma. Example: ids 3 and 5 with subIndex 2 give "2_2:,3,5"; an empty list gives "".
     */
    private String describeAdnLevel(List<AdnInfo> adns) {
        int size = adns.size();
        String ids = "";
        if (size > 0) {
            for (AdnInfo n : adns) {
                ids += "," + n.getAdnId();
            }
            return adns.get(0).getSubIndex() + "_" + adns.size() + ":" + ids;
        }
        return "";
    }


    /**
     * Checks the init-time blacklist, parsed again on each call.
     */
    public boolean isInitBlocked(int adnId) {
        List<Integer> adnIds = parseBlackList(true);
        if (adnIds.contains(adnId)) {
            return true;
        }
        return false;
    }


    /**
     * Same as isInitBlocked, but against the send-time blacklist.
     */
    public boolean isSendBlocked(int adnId) {
        List<Integer> adnIds = parseBlackList(false);
        if (adnIds.contains(adnId)) {
            return true;
        }
        return false;
    }

    public boolean hasInitBlackList() {
        return parseBlackList(true).size() > 0;
    }

    public boolean hasSendBlackList() {
        return parseBlackList(false).size() > 0;
    }

    public boolean isBlocking() {
        return hasBlocked;
    }


    /**
     * onAdnsReady may be called twice per task: once with the entries outside the init blacklist,
     * and once later from inside RealTimeConfigManager's callback with the blacklisted ones. The
     * callback must therefore accept partial batches.
     */
    public void createAdnList(@NonNull final AdTask adTask, @NonNull final List<AdnInfo> originAdnInfoList, final AdnListCallback callback) {
        // When the slot needs no wait, every entry goes out in one batch with only the block list
        // applied; realTimeBlockAbort only adds a log line.
        if (!RealTimeConfigManager.getInstance().checkShouldWait(adTask.getSlotKey())) {
            List<AdnInfo> filterAdnInfoList = filterBlockedAdns(originAdnInfoList);
            if (adTask.getRequestInfo().realTimeBlockAbort) {
                Log.d("RealTimeConfigManager", "request has finished, not block adn, " + adTask.getSlotKey() + ", level: " + describeAdnLevel(filterAdnInfoList));
            }
            callback.onAdnsReady(filterAdnInfoList);
            return;
        }
        final List<AdnInfo> noBlackEntryList = new ArrayList<>();
        final List<AdnInfo> blackEntryList = new ArrayList<>();

        // Entries whose id is in the init blacklist are held back, and an empty blacklist sends
        // them all to noBlackEntryList. Example: blacklist [5] with adns 3 and 5 creates 3 now
        // while 5 waits.
        final List<Integer> blackAdnIdList = parseBlackList(true);
        for (AdnInfo entry : originAdnInfoList) {
            if (blackAdnIdList.size() > 0 && blackAdnIdList.contains(entry.getAdnId())) {
                blackEntryList.add(entry);
            } else {
                noBlackEntryList.add(entry);
            }
        }

        //非黑名单，直接创建
        if (noBlackEntryList.size() > 0) {
            // The block list still applies, so this batch can reach the callback as an empty list.
            List<AdnInfo> filterAdnInfoList = filterBlockedAdns(noBlackEntryList);
            Log.d("RealTimeConfigManager", "not block, createADNConCurrentlyInner " + adTask.getSlotKey() + ", " + describeAdnLevel(filterAdnInfoList));
            callback.onAdnsReady(filterAdnInfoList);
        }

        //黑名单，需要等待实时配置判断
        if (blackEntryList.size() > 0) {
            //等待过程中，可能请求结束
            if (!RealTimeConfigManager.getInstance().checkShouldWait(adTask.getSlotKey())) {
                // On this second look, held entries are released with the block list applied, the
                // same way as the first batch.
                List<AdnInfo> filterAdnInfoList = filterBlockedAdns(blackEntryList);
                Log.d("RealTimeConfigManager", "request has finished, not block ," + adTask.getSlotKey() + ",adn level: " + describeAdnLevel(filterAdnInfoList));
                callback.onAdnsReady(filterAdnInfoList);
                return;
            }

            // Marked before checkRequest starts, so isBlocking already reports true while the
            // check runs.
            hasBlocked = true;
            RealTimeConfigManager.getInstance().onBlocked();
            Log.d("RealTimeConfigManager", "checkRequestFromInit mHasBlock, " + adTask.getSlotKey() + ", level: " + describeAdnLevel(blackEntryList));

            RealTimeConfigManager.getInstance().checkRequest(adTask.getSlotKey(), new RealTimeConfigManager.CheckRequestCallback() {

                @Override
                public void onCheckFinished(@Nullable ArrayList<Integer> adnIds) {
                    // Ids returned by the check are removed from the held entries, and null or
                    // empty keeps them all. Example: held 5 and 9 with [9] returned leaves 5. If
                    // nothing is left the callback is skipped, and these entries never go through
                    // filterBlockedAdns.
                    List<AdnInfo> newAdnEntries = new ArrayList<>();
                    //判断不需要等待，直接创建
                    if (adnIds == null || adnIds.size() <= 0) {
                        newAdnEntries = blackEntryList;
                    } else {
                        for (AdnInfo entry : blackEntryList) {
                            if (!adnIds.contains(entry.getAdnId())) {
                                newAdnEntries.add(entry);
                            }
                        }
                    }
                    if (newAdnEntries.size() == 0) {
                        Log.d("RealTimeConfigManager", "newAdnEntries 0 return " + newAdnEntries.size());
                        return;
                    }
                    Log.d("RealTimeConfigManager", "after request, adn createADNConCurrentlyInner " + adTask.getSlotKey() + ", " + describeAdnLevel(newAdnEntries));
                    callback.onAdnsReady(newAdnEntries);
                }

                // On failure every held entry is released without block-list filtering.
                @Override
                public void onFail() {
                    Log.d("RealTimeConfigManager", "checkTaskAdnConfig onFail");
                    //黑名单判断失败，直接创建
                    callback.onAdnsReady(blackEntryList);
                }
            });
        }
    }

    /**
     * Answers through the callback whether one adn is blocked: at once from the block list when
     * the slot needs no wait, otherwise after checkRequest completes.
     */
    public void checkAdnBlocked(@NonNull final AdTask adTask, @NonNull final AdnInfo adnInfo, final BlockResultCallback callback) {

        if (!RealTimeConfigManager.getInstance().checkShouldWait(adTask.getSlotKey())) {
            callback.onResult(isAdnBlocked(adnInfo.getAdnId()));
            return;
        }

        hasBlocked = true;

        RealTimeConfigManager.getInstance().checkRequest(adTask.getSlotKey(), new RealTimeConfigManager.CheckRequestCallback() {
            @Override
            public void onCheckFinished(@Nullable ArrayList<Integer> adnIds) {
                // The ids passed to onCheckFinished are not used; the answer comes from
                // RealTimeConfigManager's block list read at this moment.
                boolean adnBlocked = isAdnBlocked(adnInfo.getAdnId());
                Log.d("RealTimeConfigManager", String.format("after request finished, slot:%s, level:%s, adn:%s blocked:%s", adTask.getSlotKey(), adnInfo.getSubIndex(), adnInfo.getAdnId(), adnBlocked));
                callback.onResult(adnBlocked);
            }

            @Override
            public void onFail() {
                // A failed check reports the adn as not blocked.
                callback.onResult(false);
            }
        });
    }

    /**
     * Receives batches of entries ready to be created; createAdnList can deliver more than one
     * batch per task.
     */
    public interface AdnListCallback {

        void onAdnsReady(@Nullable List<AdnInfo> adnInfoList);
    }

    public interface BlockResultCallback {
        void onResult(boolean blocked);
    }

}
