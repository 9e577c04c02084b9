/*
 * Keeps an in-memory fallback pool of ad adapters, grouped by slot key, inside one shared instance
 * whose `cacheBySlot` map is guarded by the instance lock in the synchronized methods. Ads enter
 * through `cacheAds`, `cacheSingleAd`, `recycleAds` and `revertAds`, which all funnel into
 * `cacheAdsForSlot`; there each slot list is de-duplicated, sorted and trimmed to a configured
 * size. `getAds` and `getBidCacheAds` hand ads out and remove them from the pool, while
 * `getCachedAds` and `getCacheJson` read without removing. The public read and write paths first
 * drop expired ads across every slot and report them, together with the current slot size, through
 * `WaStatsHelper`.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceAdCache {

    /**
     * 模式说明
     * 1：只进行分发
     * 2：分发 + 回收
     * 3：只进行回收
     */
    public static final int MODE_BOTH = 2;
    public static final int MODE_COLLECT = 3;
    public static final int MODE_DISTRIBUTE = 4;

    /**
     * Event names written into each reported ad's JSON, telling whether it left the pool by expiry
     * or by the per-slot size cap.
     */
    private static final String REASON_EXPIRED = "expired";
    private static final String REASON_OVERSIZE = "oversize";

    /**
     * Slot key to that slot's pooled ads; lists are created on first insert and stay in the map
     * even after they empty out.
     */
    private final Map<String, List<BaseAdAdapter>> cacheBySlot = new HashMap<>();

    /**
     * Builds one monitoring record for an adapter, or null if the adapter is null or any getter
     * throws; `reportEvent`, `reportEventWithKey` and `getCacheJson` skip null records.
     */
    @Nullable
    private JSONObject toJson(@Nullable BaseAdAdapter adapter) {
        if (adapter == null) {
            return null;
        }
        try {
            JSONObject ret = new JSONObject();
            ret.put("adn_id", adapter.getAdnInfo().getAdnId());
            ret.put("pid", adapter.getAdnInfo().getPlacementId());
            ret.put("ad_id", adapter.getAdData().getAdId());
            ret.put("price", adapter.getPrice());
            ret.put("priority", new com.elravo.sdk.business.fetchad.ssp.SspAdCandidate(adapter).getBidPrice());
            ret.put("iur_type", adapter.getAdData().getAdqLevel());

            long cacheTime = InsuranceHelper.getCacheDuration(adapter);
            long receiveTime = adapter.getAdData().getCacheTimestamp();
            // Remaining lifetime is the cache duration minus the time since receipt, e.g. 600000
            // ms duration received 100000 ms ago gives 500000; it goes negative once the duration
            // has passed.
            long leftTime = cacheTime - (System.currentTimeMillis() - receiveTime);
            long validTime = InsuranceHelper.getValidityDuration(adapter);
            ret.put("left_time", leftTime);
            ret.put("valid_time", validTime);
            ret.put("receive_time", receiveTime);
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The holder class is only initialised on first access, so the single instance is created
     * lazily and once.
     */
    public static InsuranceAdCache getInstance() {
        return InsuranceAdCache.InstanceHolder.INSTANCE;
    }

    private InsuranceAdCache() {
    }

    /**
     * Sweeps every slot, not only the caller's, and removes ads that
     * `InsuranceHelper.isCacheValid` rejects, returning them so the caller can report them against
     * its own slot.
     */
    @NonNull
    private synchronized List<BaseAdAdapter> removeExpiredAds() {
        List<BaseAdAdapter> expiredAds = new ArrayList<>();
        for (Map.Entry<String, List<BaseAdAdapter>> entry : cacheBySlot.entrySet()) {
            List<BaseAdAdapter> adList = entry.getValue();
            Iterator<BaseAdAdapter> iterator = adList.iterator();
            while (iterator.hasNext()) {
                BaseAdAdapter ad = iterator.next();
                if (!InsuranceHelper.isCacheValid(ad)) {
                    iterator.remove();
                    expiredAds.add(ad);
                    RunLog.i("Noah-Insurance", "removeExpireAd: pid = " + ad.getAdnInfo().getPlacementId());
                }
            }
        }

        return expiredAds;
    }

    /**
     * The whole batch is stored under the slot of the first ad's task, so callers must pass ads
     * belonging to one slot.
     */
    public void cacheAds(List<BaseAdAdapter> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }

        cacheAdsForSlot(ads.get(0).getAdTask(), ads);
    }

    /**
     * Pruning runs before insertion so expired ads do not count towards the size cap applied
     * below.
     */
    public synchronized void cacheAdsForSlot(AdTask adTask, List<BaseAdAdapter> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        List<BaseAdAdapter> expiredAds = removeExpiredAds();
        if (!CollectionUtil.isEmpty(expiredAds)) {
            reportEvent(adTask, REASON_EXPIRED, expiredAds);
        }
        String slotKey = adTask.getSlotKey();
        List<BaseAdAdapter> adCache = cacheBySlot.get(slotKey);
        if (adCache == null) {
            adCache = new ArrayList<>();
            cacheBySlot.put(slotKey, adCache);
        }
        for (BaseAdAdapter ad : ads) {
            // Duplicates by `equals` and already-invalid ads are skipped individually; the rest of
            // the batch is still added.
            if (adCache.contains(ad) || !InsuranceHelper.isCacheValid(ad)) {
                RunLog.i("Noah-Insurance", "cacheAd error: slotKey = " + slotKey
                        + " adnId = " + ad.getAdnInfo().getAdnId()
                        + " pid = " + ad.getAdnInfo().getPlacementId()
                        + " price = " + ad.getPrice()
                        + " code = " + ad.hashCode()
                        + " contains = " + adCache.contains(ad)
                        + " isValid = " + InsuranceHelper.isCacheValid(ad));
                continue;
            }
            RunLog.i("Noah-Insurance", "cacheAd: slotKey = " + slotKey
                    + " adnId = " + ad.getAdnInfo().getAdnId()
                    + " pid = " + ad.getAdnInfo().getPlacementId()
                    + " code = " + ad.hashCode()
                    + " price = " + ad.getPrice());
            ad.getAdData().put(1055, 1);
            adCache.add(ad);
        }

        // The list is re-sorted after every insert so that trimming from the tail below drops
        // whatever ends up last in the sort order.
        com.elravo.sdk.business.fetchad.ssp.FetchAdExecutor.sortWrappedAdapters(adCache);

        // Cap is read per slot from config, 25 when unset; for example 27 ads with a cap of 25
        // removes the last two, which are then reported as oversize.
        int maxCount = AdContextHolder.getAdContext().getConfig().getInt(slotKey, "noah_extrapool_admaxcount", 25);
        List<BaseAdAdapter> overSizeList = new ArrayList<>();
        while (adCache.size() > maxCount) {
            BaseAdAdapter ad = adCache.remove(adCache.size() - 1);
            overSizeList.add(ad);
        }
        if (!CollectionUtil.isEmpty(overSizeList)) {
            reportEvent(adTask, REASON_OVERSIZE, overSizeList);
        }

        RunLog.i("Noah-Insurance", "cacheAd: slotKey = " + slotKey + " maxNum = " + maxCount + " cache size = " + adCache.size());
    }

    /**
     * 获取缓存中的广告
     *
     * @param adTask 要获取广告的Task
     * @param num    获得广告的个数
     * @return 符合条件的广告
     */
    @NonNull
    public synchronized List<BaseAdAdapter> getAds(@NonNull AdTask adTask, int num) {
        // 移除过期广告
        List<BaseAdAdapter> expiredAds = removeExpiredAds();
        if (!CollectionUtil.isEmpty(expiredAds)) {
            reportEvent(adTask, REASON_EXPIRED, expiredAds);
        }

        // A slot with no list or an empty list yields a fresh empty list, never null.
        List<BaseAdAdapter> slotAdsCache = cacheBySlot.get(adTask.getSlotKey());
        if (slotAdsCache == null || slotAdsCache.isEmpty()) {
            return new ArrayList<>();
        }

        // 获取符合条件的广告
        List<BaseAdAdapter> ret = new ArrayList<>();
        // Walks in sorted order; only ads the filter does not block are taken, and blocked ads
        // stay pooled for later tasks.
        Iterator<BaseAdAdapter> iterator = slotAdsCache.iterator();
        while (iterator.hasNext()) {
            BaseAdAdapter ad = iterator.next();
            // 添加前再做一次校验
            if (!com.elravo.sdk.business.fetchad.AdFilterHelper.shouldBlockAdapter(adTask, ad)) {
                // Taking an ad removes it from the pool, so the same adapter cannot be handed to
                // two requests.
                iterator.remove();
                if (!ret.contains(ad)) {
                    ret.add(ad);
                }
            }

            // The size check runs after each ad, so the loop stops as soon as `num` ads are
            // collected.
            if (ret.size() >= num) {
                break;
            }
        }

        RunLog.i("Noah-Insurance", "getAds: slotKey = " + adTask.getSlotKey() + " require size = " + num);

        return ret;
    }

    /**
     * Single-ad shortcut; the result is a list of at most one ad and may be empty.
     */
    @NonNull
    public List<BaseAdAdapter> getAd(@NonNull AdTask adTask) {
        return getAds(adTask, 1);
    }

    /**
     * 从兜底池获取广告
     */
    public List<BaseAdAdapter> getBidCacheAds(@NonNull AdTask task) {
        List<BaseAdAdapter> bidList = new ArrayList<>();
        // A `noah_extral_switch` of 0, the default, turns the pool off for this slot and returns
        // an empty list without touching the cache.
        if (task.getAdContext().getConfig().getInt(task.getSlotKey(), "noah_extral_switch", 0) == 0) {
            return bidList;
        }
        // Asks for as many ads as the request wants; fewer come back when the slot holds fewer
        // unblocked ads.
        int num = task.getRequestInfo().getRequestCount();
        bidList = getInstance().getAds(task, num);
        for (BaseAdAdapter ad : bidList) {
            // Each returned ad is flagged as coming from this pool before it re-enters bidding.
            ad.markFromInsuranceCache();
            RunLog.i("Noah-Insurance", "start bid get from insurance cache slotKey = " + task.getSlotKey()
                    + " adnId = " + ad.getAdnInfo().getAdnId()
                    + " pid = " + ad.getAdnInfo().getPlacementId()
                    + " fromInsuranceCache = " + ad.getAdData().isBidAd()
                    + " fromRerankCache = " + ad.getAdData().hasCacheEntry()
                    + " priority = " + ad.getAdData().getAdPriority()
                    + " code = " + ad.hashCode()
                    + " price = " + ad.getPrice());
        }
        return bidList;
    }

    /**
     * 将单个广告加入广告池
     *
     * @param adapter 要加入广告池中的广告
     */
    public void cacheSingleAd(BaseAdAdapter adapter) {
        // A null adapter is ignored; otherwise it goes through the same batch path, so expiry
        // pruning and the size cap apply.
        if (adapter != null) {
            List<BaseAdAdapter> list = new ArrayList<>();
            list.add(adapter);
            cacheAds(list);
        }
    }

    /**
     * 移除广告池中的凯甲广告（adnId 为 6）
     */
    public synchronized void removeKaijiaAds() {
        // Slot lists are emptied in place; emptied lists remain in the map.
        for (Map.Entry<String, List<BaseAdAdapter>> entry : cacheBySlot.entrySet()) {
            List<BaseAdAdapter> adList = entry.getValue();
            Iterator<BaseAdAdapter> iterator = adList.iterator();
            while (iterator.hasNext()) {
                BaseAdAdapter ad = iterator.next();
                if (ad.getAdnInfo().getAdnId() == 6) {
                    iterator.remove();
                    RunLog.i("Noah-Insurance", "remove kaijia ad: pid = " + ad.getAdnInfo().getPlacementId());
                }
            }
        }
    }

    /**
     * Builds a JSON view of the slot's pooled ads for monitoring without removing them; returns
     * null when the slot is empty, and a partial array if building an item throws.
     */
    @Nullable
    public JSONArray getCacheJson(@NonNull AdTask adTask) {
        // 移除过期广告
        List<BaseAdAdapter> expiredAds = removeExpiredAds();
        if (!CollectionUtil.isEmpty(expiredAds)) {
            reportEvent(adTask, REASON_EXPIRED, expiredAds);
        }
        List<BaseAdAdapter> cacheList = cacheBySlot.get(adTask.getSlotKey());
        if (CollectionUtil.isEmpty(cacheList)) {
            return null;
        }
        JSONArray ret = new JSONArray();
        try {
            for (BaseAdAdapter ad : cacheList) {
                JSONObject item = toJson(ad);

                if (item == null) {
                    continue;
                }
                // Each item records why `AdFilterHelper` would filter this ad for the given task.
                item.put("filter_type", com.elravo.sdk.business.fetchad.AdFilterHelper.getFilterReason(adTask, ad));

                ret.put(item);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 按 noah_extral_switch 回收未胜出的广告到兜底池，并按需进行分发
     */
    public static void recycleAds(@NonNull AdTask task,
                                  @NonNull List<BaseAdAdapter> successList,
                                  @NonNull List<BaseAdAdapter> failedList,
                                  @NonNull List<BaseAdAdapter> ignoreList) {

        // Mode comes from `noah_extral_switch`; 0 disables both collecting and distributing.
        int insuranceMode = task.getAdContext().getConfig().getInt(task.getSlotKey(), "noah_extral_switch", 0);
        if (insuranceMode == 0) {
            return;
        }
        // step1: 记录可参与回收的 广告
        List<BaseAdAdapter> collectList = new ArrayList<>();
        // Only losing ads are collected: an ad is dropped if it also appears in the success or
        // ignore list, is marked off-send, or was already added from a duplicate entry.
        if (insuranceMode == MODE_COLLECT || insuranceMode == MODE_BOTH) {
            for (BaseAdAdapter ad : failedList) {
                if (!successList.contains(ad) && !ignoreList.contains(ad) && !InsuranceHelper.isOffSend(ad) && !collectList.contains(ad)) {
                    collectList.add(ad);
                }
            }
        }

        // Distribution works on copies of the success and failed lists, so later changes to the
        // caller's lists do not affect it.
        if (insuranceMode == 1 || insuranceMode == MODE_BOTH) {
            // 分发
            InsuranceHelper.sendWithCallback(task, new ArrayList<>(successList), new ArrayList<>(failedList), new InsuranceHelper.InsuranceCallback() {

                @Override
                public void onResult(@NonNull List<DistributeItem> distributeItemList) {
                    // The callback turns the computed distribution items into an insurance load
                    // request for the same task.
                    com.elravo.sdk.business.fetchad.DemandExecutor distributeDemand = new com.elravo.sdk.business.fetchad.DemandExecutor(task, null, 6);
                    distributeDemand.sendInsuranceLoad(distributeItemList);
                }
            });
        }

        RunLog.i("Noah-Insurance", "insuracne ad from recyle");
        // Caching runs whatever the mode, but `collectList` is non-empty only when collection ran,
        // and `cacheAds` returns early on an empty list.
        getInstance().cacheAds(collectList);

    }

    /**
     * 将不在成功、失败列表中的广告放回兜底池
     */
    public static void revertAds(@NonNull List<BaseAdAdapter> revertList, @NonNull List<BaseAdAdapter> successList, @NonNull List<BaseAdAdapter> failedList) {

        // Keeps only ads that were neither won nor lost and are not off-send; duplicates are left
        // to `cacheAdsForSlot`, which rejects them.
        List<BaseAdAdapter> filterList = new ArrayList<>();
        for (BaseAdAdapter ad : revertList) {
            if (!successList.contains(ad) && !failedList.contains(ad) && !InsuranceHelper.isOffSend(ad)) {
                filterList.add(ad);
            }
        }

        RunLog.i("Noah-Insurance", "insuracne ad from revert size = " + filterList.size());
        getInstance().cacheAds(filterList);
    }

    /**
     * Decides how many sends go to the top ad and whether the second ad gets one, based on how far
     * the top price exceeds the second price and the slot's `noah_extral_strategy` rules.
     */
    private static List<DistributeItem> buildDistribution(AdTask adTask, List<BaseAdAdapter> adapterList, boolean collect) {
        List<DistributeItem> distributeList = new ArrayList<>();
        if (!adapterList.isEmpty()) {
            // 校验相关策略
            BaseAdAdapter topAdapter = adapterList.get(0);
            BaseAdAdapter secondAdapter = adapterList.size() > 1 ? adapterList.get(1) : null;
            // A second price of -1 marks "no second ad", which keeps the strategy block below from
            // running and leaves one send.
            double secondPrice = secondAdapter != null ? secondAdapter.getPrice() : -1.0;
            double rate = -1.0;
            int sendCount = 1;
            String strategyJson = adTask.getAdContext().getConfig().getString(adTask.getSlotKey(), "noah_extral_strategy", "");
            if (secondPrice > 0.0 && StringUtil.isNotEmpty(strategyJson)) {
                // 读取保价池 二价曝光策略
                RunLog.i("Noah-Insurance", "insurance send config is: " + strategyJson);

                try {
                    double topPrice = topAdapter.getPrice();
                    // Relative margin over the second price, e.g. top 1.5 and second 1.0 give a
                    // rate of 0.5.
                    rate = (topPrice - secondPrice) / secondPrice;

                    JSONArray jsonArray = new JSONArray(strategyJson);

                    List<JSONObject> jsonObjList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjList.add(jsonArray.optJSONObject(i));
                    }
                    // A final rule with a very large rate and count 1 is added, so a rate above
                    // every configured threshold still matches a rule.
                    jsonObjList.add(new JSONObject("{\"rate\":9223372036854775807, \"count\": 1}"));

                    // Rules are ordered by ascending rate so the first rule whose threshold
                    // exceeds the margin is the tightest one.
                    Collections.sort(jsonObjList, new Comparator() {

                        private int compareRate(JSONObject object1, JSONObject object2) {
                            return object1.optDouble("rate") < object2.optDouble("rate") ? -1 : 1;
                        }

                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareRate((JSONObject) o1, (JSONObject) o2);
                        }
                    });

                    for (JSONObject ruleObj : jsonObjList) {
                        double ruleRate = ruleObj.optDouble("rate");
                        // First match wins: with rules at rates 0.2 and 1.0, a margin of 0.5 fails
                        // 0.2, matches 1.0 and takes that rule's count; a parse error keeps the
                        // count at 1.
                        if (rate < ruleRate) {
                            RunLog.i("Noah-Insurance", "insurance send rate = " + rate
                                    + " thresholdRate = " + ruleRate
                                    + " sendCount = " + ruleObj.optInt("count"));

                            sendCount = ruleObj.optInt("count");
                            break;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (secondAdapter != null && sendCount > 1) {
                boolean needSend2nd = adTask.getAdContext().getConfig().getInt(adTask.getSlotKey(), "noah_extral_2nd", 0) == 1;
                // When collecting with `noah_extral_2nd` set to 1, one of the sends moves to the
                // second ad, e.g. a count of 3 becomes 2 for the top ad and 1 for the second.
                if (collect && needSend2nd && InsuranceHelper.isLoseOffSend(secondAdapter)) {
                    sendCount--;

                    distributeList.add(new DistributeItem(secondAdapter.getAdnInfo().getPlacementId(), 1, false, rate,
                            secondAdapter.getAdnInfo().isFromCache()));

                    RunLog.i("Noah-Insurance", "insurance send distribute 2nd pid = " + secondAdapter.getAdnInfo().getPlacementId());
                }
            }

            // The top item is added only if `isLoseOffSend` accepts the top ad, so the result can
            // hold only the second ad's item or be empty.
            if (InsuranceHelper.isLoseOffSend(topAdapter)) {
                distributeList.add(new DistributeItem(topAdapter.getAdnInfo().getPlacementId(), sendCount, true, rate, topAdapter.getAdnInfo().isFromCache()));
            }
        }
        return distributeList;
    }

    /**
     * Packs each removed ad with the event name and reports the batch together with the slot's
     * remaining pool size, which is measured after removal.
     */
    private void reportEvent(@NonNull AdTask adTask,
                             @NonNull String eventName,
                             @NonNull List<BaseAdAdapter> adapterList) {
        if (CollectionUtil.isEmpty(adapterList)) {
            return;
        }

        JSONArray ret = new JSONArray();
        try {
            for (BaseAdAdapter ad : adapterList) {
                JSONObject item = toJson(ad);

                if (item == null) {
                    continue;
                }
                item.put("event", eventName);
                ret.put(item);
            }
            List<BaseAdAdapter> cacheList = cacheBySlot.get(adTask.getSlotKey());

            WaStatsHelper.reportExCacheMonitor(adTask, cacheList == null ? 0 : cacheList.size(), ret);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same report as `reportEvent`, but keyed by raw slot keys for callers that have no `AdTask`.
     */
    private void reportEventWithKey(@NonNull String slotKey, @Nullable String originSlotKey, @NonNull String eventName,
                                    @NonNull List<BaseAdAdapter> adapterList) {
        if (CollectionUtil.isEmpty(adapterList)) {
            return;
        }

        JSONArray ret = new JSONArray();
        try {
            for (BaseAdAdapter ad : adapterList) {
                JSONObject item = toJson(ad);

                if (item == null) {
                    continue;
                }
                item.put("event", eventName);
                ret.put(item);
            }
            List<BaseAdAdapter> cacheList = cacheBySlot.get(slotKey);

            WaStatsHelper.reportExCacheMonitorBySlot(slotKey, originSlotKey, cacheList == null ? 0 : cacheList.size(), ret);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Peeks at up to `num` ads of a slot without removing them, skipping ads whose unique key is
     * in `uniquePidList`; returns null when the slot is empty.
     */
    @Nullable
    public synchronized List<BaseAdAdapter> getCachedAds(@NonNull String slotKey, @Nullable String originSlotKey,
                                                     @IntRange(from = 1) int num,
                                                     @Nullable List<String> uniquePidList) {
        // 移除过期广告
        List<BaseAdAdapter> expiredAds = removeExpiredAds();
        if (!CollectionUtil.isEmpty(expiredAds)) {
            reportEventWithKey(slotKey, originSlotKey, REASON_EXPIRED, expiredAds);
        }

        List<BaseAdAdapter> adapterList = cacheBySlot.get(slotKey);
        if (CollectionUtil.isEmpty(adapterList)) {
            return null;
        }

        // Capping at the list size keeps the loop from waiting for more ads than exist; when
        // exclusions apply, fewer than `realNum` can be returned.
        int realNum = Math.min(adapterList.size(), num);
        if (realNum == 0) {
            return null;
        }
        List<BaseAdAdapter> ret = new ArrayList<>();
        for (BaseAdAdapter ad : adapterList) {
            if ((uniquePidList != null) && uniquePidList.contains(ad.getAdnInfo().getUniqueKey())) {
                continue;
            }
            ret.add(ad);
            if (ret.size() >= realNum) {
                break;
            }
        }

        return ret;
    }

    /**
     * One distribution instruction: which placement to send to, how many times, whether it is the
     * main (top) ad, and the price margin that was used to decide.
     */
    public static class DistributeItem {
        public String pid;
        public int sendCount;
        public boolean isMain;
        public double rate;
        public boolean fromCache;
        public String extraInfo;

        public DistributeItem(String pid, int sendCount, boolean isMain, double rate, boolean fromCache) {
            this.pid = pid;
            this.sendCount = sendCount;
            this.isMain = isMain;
            this.rate = rate;
            this.fromCache = fromCache;
        }

        public DistributeItem(String pid, int sendCount, boolean isMain, double rate, boolean fromCache, String extraInfo) {
            this.pid = pid;
            this.sendCount = sendCount;
            this.isMain = isMain;
            this.rate = rate;
            this.fromCache = fromCache;
            this.extraInfo = extraInfo;
        }

        /**
         * Main items get level 2 and second-ad items level 4.
         */
        public int getPriorityLevel() {
            return isMain ? 2 : 4;
        }
    }

    /**
     * The holder idiom relies on JVM class initialisation to create the instance once, without
     * explicit locking in `getInstance`.
     */
    static class InstanceHolder {
        static InsuranceAdCache INSTANCE = new InsuranceAdCache();
    }

}
