/*
 * Recycles ads lost in a rerank into the insurance ad cache. Cached ads paired with the losing
 * adapters go through the task pool's filterExpired, adapters are split by cacheTag, and the
 * surviving cached ads are rebuilt into adapters through a freshly created network instance each.
 * Everything collected goes to InsuranceAdCache in one call, followed by a stats event with the
 * counts.
 */
package com.elravo.sdk.business.cache;

import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.AdnCreator;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.DemandExecutor;
import com.elravo.sdk.stats.analytics.WaStatsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标准混排回收服务
 */
public class StandardRerankRecycleService implements RerankRecycleService {

    public static final String TAG = "RerankStandardRecyleService";

    public StandardRerankRecycleService() {
    }

    @Override
    public void recycle(AdTask mAdTask, AdnInfo adnInfo, Map<BaseAdAdapter, CachedAd> recycleData) {
        // 回收数据中的全部缓存广告
        List<CachedAd> allCacheList = new ArrayList<>();
        // 需要放入保险缓存的广告
        List<BaseAdAdapter> insuranceList = new ArrayList<>();
        // 混排被淘汰并且有 cacheTag 的广告
        List<BaseAdAdapter> rerankRecycleList = new ArrayList<>();

        for (BaseAdAdapter baseAdAdapter : recycleData.keySet()) {
            CachedAd cachedAd = recycleData.get(baseAdAdapter);
            allCacheList.add(cachedAd);
        }


        // Only the ads returned by the pool's filterExpired are rebuilt into adapters below.
        List<CachedAd> cachedAds = CachePoolManager.getPoolForTask(mAdTask).filterExpired(allCacheList);

        String adsId = mAdTask.getSlotKey();
        int exlSwitchValue = mAdTask.getAdContext().getServerConfig().getIntByKey(adsId, "noah_extral_switch", 0);
        // Switch values 2 and 3 enable the insurance path; the default 0 and any other value
        // disable it.
        boolean isOpenEXL = exlSwitchValue == 3 || exlSwitchValue == 2;

        for (BaseAdAdapter baseAdAdapter : recycleData.keySet()) {
            CachedAd cachedAd = recycleData.get(baseAdAdapter);
            // Adapters whose cached ad carries cacheTag "1" count as rerank recycles and are never
            // added directly to insuranceList.
            if (cachedAd != null && cachedAd.isCached()) {
                rerankRecycleList.add(baseAdAdapter);
            }

            if (!rerankRecycleList.contains(baseAdAdapter) && isOpenEXL) {
                insuranceList.add(baseAdAdapter);
            }
        }

        // Captured before rebuilt adapters are added, so the log and stats report only adapters
        // added directly.
        int exlSize = insuranceList.size();
        int cacheRemoveSize = cachedAds.size();

        for (CachedAd cachedAd : cachedAds) {
            // A new network instance is created for each cached ad; a null instance skips that ad.
            BaseAdn baseAdn = AdnCreator.createAdnInstance(adnInfo, mAdTask);
            if (baseAdn != null) {
                try {
                    baseAdn.generateAdAdapterByCacheShell(cachedAd);
                } catch (Exception e) {
                    // A failed rebuild is logged and reported, and whatever adapters the instance
                    // holds are still added.
                    e.printStackTrace();
                    NHLogger.sendException(e);
                }
                List<BaseAdAdapter> adapterList = baseAdn.getAdAdapters();
                insuranceList.addAll(adapterList);
            }
        }

        RunLog.i("", "run service: " + adnInfo.getSlotKey() + " " + adnInfo.getPlacementId() + " rerank cache remove " + cacheRemoveSize + " ads and need recyle " + recycleData.size() + " so rerank recyle " + rerankRecycleList.size() + " ads and exl recyle " + exlSize + " ads and exl total size = " + insuranceList.size());

        InsuranceAdCache.getInstance().cacheAds(insuranceList);

        WaStatsHelper.statsRerankRecycle(mAdTask, adnInfo, recycleData.size(), rerankRecycleList.size(), exlSize);

    }

    @Override
    public Map<String, String> getRecycleParams(BaseAdAdapter recycleAdapter) {
        // Returns type 5 params with no timestamp or sub-from, whatever adapter is given.
        return DemandExecutor.buildParams(5, -1L, -1);
    }

}
