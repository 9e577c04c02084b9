/*
 * After a rerank, decides which losing adapters are handed back to their network for caching, then
 * narrows the placement ids for the next demand round. getRerankRecycleAdapters compares each
 * loser with the last winner using rates from getRemoteRecycleRate, asks the network controller to
 * recycle the accepted ones, and returns those whose recycle params hold cacheTag "1". Its second
 * step sets included placement ids on a DemandExecutor according to rerank_progress_end_stg.
 */
package com.elravo.sdk.business.cache;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.DemandExecutor;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理混排资源回收策略
 */
public class RerankCacheHelper {


    /**
     * The last adapter of the winners list is the reference for comparison; returns its priority,
     * or -1 for a null or empty list.
     */
    private static double getLastWinPriority(List<BaseAdAdapter> sortAdapters) {
        double lastWinPriority = -1;
        if (sortAdapters != null && !sortAdapters.isEmpty()) {
            BaseAdAdapter baseAdAdapter = sortAdapters.get(sortAdapters.size() - 1);
            lastWinPriority = baseAdAdapter.getAdData().getAdPriority();
        }

        return lastWinPriority;
    }

    /**
     * Price of the same reference adapter, or -1 for a null or empty list; a -1 here makes the
     * rate check below fall through to recycling.
     */
    private static double getLastWinPrice(List<BaseAdAdapter> sortAdapters) {
        double lastPrice = -1;
        if (sortAdapters != null && !sortAdapters.isEmpty()) {
            BaseAdAdapter baseAdAdapter = sortAdapters.get(sortAdapters.size() - 1);
            lastPrice = (double) baseAdAdapter.getAdData().getPrice();
        }

        return lastPrice;
    }

    /**
     * Distinct placement ids in first-seen order; an empty list for null or empty input.
     */
    private static List<String> collectPlacementIds(List<BaseAdAdapter> adapters) {
        List<String> placementIds = new ArrayList<>();
        if (adapters != null && !adapters.isEmpty()) {
            for (BaseAdAdapter baseAdAdapter : adapters) {
                AdnInfo adnInfo = baseAdAdapter.getAdnInfo();
                String placementId = adnInfo.getPlacementId();
                if (!placementIds.contains(placementId)) {
                    placementIds.add(placementId);
                }
            }
        }
        return placementIds;
    }

    /**
     * @param sortAdapters 混排胜出的适配器列表
     * @param lastAdapters 原始适配器列表
     * @return 回收后 cacheTag 为 "1" 的适配器列表
     */
    public static List<BaseAdAdapter> getRerankRecycleAdapters(AdTask mAdTask, List<BaseAdAdapter> sortAdapters, List<BaseAdAdapter> lastAdapters) {
        List<BaseAdAdapter> recyleList = new ArrayList<>();
        // Without rerank cache mediation nothing is recycled and the demand step is skipped too.
        if (!mAdTask.getRequestInfo().useRerankCacheMediation) {
            return recyleList;
        }

        ServerConfig serverConfig = mAdTask.getAdContext().getServerConfig();
        String adsId = mAdTask.getSlotKey();
        // Recycling is on unless the slot's config sets rerank_recyle_open to a value other than
        // 1; when off, the demand step below still runs.
        boolean isRecyleOpen = serverConfig.getIntByKey(adsId, "rerank_recyle_open", 1) == 1;

        boolean allowRecyle;
        if (isRecyleOpen) {
            Map<BaseAdAdapter, String> cacheTagMap = new HashMap<>();

            double winPriority = getLastWinPriority(sortAdapters);
            double winPrice = getLastWinPrice(sortAdapters);

            // lastAdapters and sortAdapters must be non-null here, as both are iterated or queried
            // directly.
            for (BaseAdAdapter baseAdAdapter : lastAdapters) {
                AdnInfo adnInfo = baseAdAdapter.getAdnInfo();
                if (!adnInfo.isRecyclable()) {
                    continue;
                }

                double price = baseAdAdapter.getAdData().getPrice();

                // Ads priced below their own floor are never recycled.
                if (price < baseAdAdapter.getAdData().getFloorPrice()) {
                    continue;
                }

                if (!sortAdapters.contains(baseAdAdapter)) {
                    double remoteRate = getRemoteRecycleRate(mAdTask, adnInfo);
                    // A rate that is not positive, including the -1 default, recycles
                    // unconditionally.
                    if (!(remoteRate > 0)) {
                        allowRecyle = true;
                    } else {
                        double adPriority = baseAdAdapter.getAdData().getAdPriority();
                        // The price-gap check applies only to losers with the same priority as the
                        // reference winner. Example: winPrice 100 and price 85 give rate 0.15,
                        // recycled when the configured rate is 0.2 but not when it is 0.1.
                        if (adPriority == winPriority && winPrice > 0) {
                            double rate = (winPrice - price) / winPrice;
                            allowRecyle = rate <= remoteRate;
                            RunLog.i("", mAdTask.getSlotKey() + " winPriority = " + winPriority + " winPrice = " + winPrice + " price = " + price + " rate = " + rate + " remoteRate = " + remoteRate + " allowRecyle = " + allowRecyle);
                        } else {
                            allowRecyle = true;
                        }
                    }

                    if (allowRecyle) {
                        AdnController adnController = baseAdAdapter.getAdData().getAdnAdapter();
                        if (adnController != null) {
                            // Type 4 params carry the ad's cache timestamp and, when it has a
                            // registry entry, its sub-from value, else -1.
                            Map<String, String> recycleParams = DemandExecutor.buildParams(4, baseAdAdapter.getAdData().getCacheTimestamp(), baseAdAdapter.getAdData().hasCacheEntry() ? baseAdAdapter.getAdData().getCachedSubFrom() : -1);

                            adnController.recycleRerankAd(baseAdAdapter, recycleParams);

                            // Read after recycleRerankAd so any value left in the params counts; a
                            // missing tag becomes the string "null" and is filtered out below.
                            cacheTagMap.put(baseAdAdapter, String.valueOf(recycleParams.get("cacheTag")));
                        }
                    }
                }

            }

            // HashMap iteration makes the returned order independent of the order of lastAdapters.
            for (BaseAdAdapter adapter : cacheTagMap.keySet()) {
                String cacheTag = cacheTagMap.get(adapter);
                if ("1".equals(cacheTag)) {
                    recyleList.add(adapter);
                }
            }
        }

        // Runs whether or not recycling was enabled; skipped only for cache-only requests.
        if (!mAdTask.getRequestInfo().onlyRequestCache) {
            List<String> includePidList = null;

            DemandExecutor demandExecutor = new DemandExecutor(mAdTask, null, 1);

            // Strategy 1 includes every original placement, 2 only the winners' placements, 3
            // original placements with no winner, and 0 or any other value leaves the list null.
            int stgType = mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "rerank_progress_end_stg", 0);
            switch (stgType) {
                case 1:
                    includePidList = collectPlacementIds(lastAdapters);
                    break;
                case 2:
                    includePidList = collectPlacementIds(sortAdapters);
                    break;
                case 3:
                    List<String> allPidsList = collectPlacementIds(lastAdapters);
                    List<String> winPidList = collectPlacementIds(sortAdapters);
                    includePidList = new ArrayList<>();
                    for (String pid : allPidsList) {
                        if (!includePidList.contains(pid) && !winPidList.contains(pid)) {
                            includePidList.add(pid);
                        }
                    }
                    break;
                case 0:
                default:
                    break;
            }

            demandExecutor.setIncludePids(includePidList);
        }

        return recyleList;
    }

    /**
     * 获取远程配置的回收比例。
     * PD 回收开关开启且该 adn 命中 PD 分成时返回 -1。
     */
    private static double getRemoteRecycleRate(AdTask adTask, AdnInfo adnInfo) {
        // PD recycling defaults to on; for a network in the PD share it returns -1, which makes
        // the caller recycle without the price-gap check.
        boolean isPdRecycleOpen = adTask.getAdContext().getServerConfig().getIntByKey(adTask.getSlotKey(), "rerank_pd_recyle", 1) == 1;
        if (isPdRecycleOpen && adnInfo.isInPdShare()) {
            return -1;
        }

        String recyleStg = adTask.getAdContext().getServerConfig().getStringWithDefault(adTask.getSlotKey(), "rerank_recyle_stg", "");
        if (StringUtil.isNotEmpty(recyleStg)) {
            try {
                JSONObject jsonObject = new JSONObject(recyleStg);
                // Config maps network id to rate, so {"7":0.2} gives 0.2 for network 7; a missing
                // id, empty config or malformed JSON yields -1.
                double rate = jsonObject.optDouble(String.valueOf(adnInfo.getAdnId()), -1);
                return rate;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }
}
