/*
 * An in-memory ad cache that keeps, for each placement id, a list ordered by descending price and
 * then ascending expire time, capped at a caller-given size. Every public method except
 * filterExpired, putAd and pollAd is synchronized. Before reading, counting or inserting, methods
 * first sweep invalid ads out of every list through getAdsByType, passing a reason code for stats:
 * 1 for taking ads, 2 for inserting, 3 for listing and 4 for counting. Insertion reports back the
 * previously cached ads that the new, higher-ranked ones pushed out.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MemoryAdCache implements AdCacheStore {

    /**
     * Maps a placement id to its cached ads; lists emptied by sweeps or takes stay in the map.
     */
    private final Map<String, List<CachedAd>> adCaches = new HashMap<>();

    public MemoryAdCache() {
    }

    @Override
    public List<CachedAd> filterExpired(List<CachedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return new ArrayList<>();
        }
        // The first ad's placement id is used for the whole batch, and its cache type is passed as
        // the capacity.
        return sortCachedAds(ads.get(0).getPlacementId(), ads, ads.get(0).getCacheType());
    }

    @Override
    public void putAd(CachedAd item) {
        // The displaced ads returned by the insert are discarded here.
        if (item != null) {
            List<CachedAd> list = new ArrayList<CachedAd>();
            list.add(item);
            filterExpired(list);
        }
    }

    /**
     * Despite its name, this sweeps every placement's list, removes each invalid ad, reports the
     * count under the given reason, and returns the removed ads.
     */
    @Override
    public synchronized List<CachedAd> getAdsByType(int reason) {
        List<CachedAd> removeList = new ArrayList<>();
        //遍历缓存队列，移除失效广告
        for (Map.Entry<String, List<CachedAd>> entry : adCaches.entrySet()) {
            List<CachedAd> adList = entry.getValue();
            Iterator<CachedAd> it = adList.iterator();
            while (it.hasNext()) {
                CachedAd cachedAd = it.next();
                if (isInvalid(cachedAd)) {
                    it.remove();
                    removeList.add(cachedAd);
                    RunLog.i("Noah-Cache", "removeExpireAd: pid = " + cachedAd.getPlacementId());
                }
            }
        }
        if (!removeList.isEmpty()) {
            WaStatsHelper.statExpiredAdRemoved(reason, removeList.size());
        }
        return removeList;
    }

    @NonNull
    @Override
    public synchronized List getAdsByPlacement(String pid) {
        // Takes, and removes, a single ad from the front of the list, so it returns the
        // highest-priced valid ad's payload, or an empty list.
        return getAdsBySlot(pid, 1);
    }

    @Nullable
    @Override
    public CachedAd pollAd(String placementId) {
        // Reads the front of a copied list, so the ad stays in the cache.
        List<CachedAd> list = getAllAds(placementId);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public synchronized List<CachedAd> getAllAds(String placementId) {
        getAdsByType(3);
        List<CachedAd> adList = adCaches.get(placementId);
        // A copy is returned, so callers cannot change the cached order.
        List<CachedAd> result = new ArrayList<CachedAd>();
        if (adList != null) {
            result.addAll(adList);
        }
        return result;
    }

    @Override
    public synchronized boolean hasAd(String pid) {
        // This does not sweep; it is true when at least one cached ad for the pid is still valid.
        List<CachedAd> adList = adCaches.get(pid);
        int size = 0;
        if (adList != null && !adList.isEmpty()) {
            //总缓存数量
            size = adList.size();
        } else {
            return false;
        }
        //失效缓存数量
        int invalidSize = 0;
        for (CachedAd cachedAd : adList) {
            if (isInvalid(cachedAd)) {
                invalidSize++;
            }
        }
        return invalidSize < size;
    }

    @NonNull
    @Override
    public synchronized List getAdsBySlot(String pid, int count) {
        // Removes up to count ads from the front, best first, and returns what each one's getAd
        // yields; a count of 0 or less returns an empty list.
        getAdsByType(1);
        List<CachedAd> adList = adCaches.get(pid);
        if (adList == null || adList.isEmpty()) {
            return new ArrayList();
        }
        List<Object> result = new ArrayList<Object>();
        for (int i = 0, end = Math.min(count, adList.size()); i < end; i++) {
            result.add(adList.remove(0).getAd());
        }
        RunLog.i("Noah-Cache", "getAdByPid: pid = " + pid + " require size = " + count);
        return result;
    }

    @Override
    public synchronized int countAds(String placementId, int maxNum) {
        getAdsByType(4);
        List<CachedAd> adList = adCaches.get(placementId);
        if (adList == null) {
            RunLog.i("Noah-Cache", "getNeedIncreaseNum: pid = " + placementId + " need num = " + maxNum);
            return maxNum;
        } else {
            RunLog.i("Noah-Cache", "getNeedIncreaseNum: pid = " + placementId + " need num = " + (maxNum - adList.size()));
            // The result is maxNum minus the current size after the sweep; it is negative when the
            // cache holds more than maxNum, for example -1 when 4 are cached with a cap of 3.
            return maxNum - adList.size();
        }
    }

    @Override
    public synchronized boolean removeAds(String placementId, int maxNum) {
        // True when the placement already holds at least maxNum valid ads.
        return countAds(placementId, maxNum) <= 0;
    }

    @Override
    public synchronized List<CachedAd> sortCachedAds(String placementId, List<CachedAd> ads, int maxNum) {
        if (ads == null || ads.isEmpty()) {
            return new ArrayList<>();
        }
        //遍历清理失效缓存
        getAdsByType(2);
        // The list is created on first insert, so later calls see the same instance in the map.
        List<CachedAd> adList = adCaches.get(placementId);
        if (adList == null) {
            adList = new ArrayList<CachedAd>();
            adCaches.put(placementId, adList);
        }
        // A snapshot of the contents before the insert, used to report which existing ads were
        // evicted.
        List<CachedAd> oldList = new ArrayList<>(adList);
        for (CachedAd ad : ads) {
            if (adList.contains(ad)) {
                continue;
            }
            // Ads already present, as judged by equals, and invalid ads are skipped.
            if (!isInvalid(ad)) {
                adList.add(ad);
            }
        }
        //高价格优先，同价格按过期时间升序
        Collections.sort(adList, new Comparator<CachedAd>() {
            @Override
            public int compare(CachedAd o1, CachedAd o2) {
                if (o1.getPrice() > o2.getPrice()) {
                    return -1;
                } else if (o1.getPrice() < o2.getPrice()) {
                    return 1;
                }
                // Equal prices are ordered by earlier expiry first, so the ad that expires sooner
                // sits nearer the front.
                return Double.compare(o1.getExpireTime(), o2.getExpireTime());
            }
        });

        // Trims from the tail, the cheapest ads, down to maxNum. With [A 5, B 4] cached, adding C
        // at 9 and a cap of 2 gives [C, A], and B is returned.
        while (adList.size() > maxNum) {
            int last = adList.size() - 1;
            adList.remove(last);
        }
        // Every ad that remains is marked as cached, including ads that were already in the list.
        for (CachedAd cachedAd : adList) {
            cachedAd.markCached();
        }
        // Only ads that were in the snapshot are reported; a new ad trimmed in the same call is
        // dropped without being returned.
        List<CachedAd> result = new ArrayList<>();
        for (CachedAd cachedAd : oldList) {
            //缓存排序后被顶出来的广告
            if(!adList.contains(cachedAd)){
                result.add(cachedAd);
            }
        }
        RunLog.i("Noah-Cache", "cacheAd: pid = " + placementId + " maxNum = " + maxNum + " cache size = " + adList.size() + " remove size = " + result.size());
        return result;
    }

    @Nullable
    @Override
    public synchronized List findPlacements(@IntRange(from = 1) int popReason, @Nullable List<String> filterAdns) {
        // Null is returned only when the map is empty; a map holding only empty lists yields an
        // empty list.
        if (CollectionUtil.isMapEmpty(adCaches)) {
            return null;
        }
        List<CachedAd> cachedAds = new ArrayList<>();
        for (Map.Entry<String, List<CachedAd>> entry : adCaches.entrySet()) {
            List<CachedAd> adList = entry.getValue();
            if (CollectionUtil.isEmpty(adList)) {
                continue;
            }
            for (CachedAd cachedAd : adList) {
                if (!isInvalid(cachedAd)) {
                    if (!cachedAds.contains(cachedAd)) {
                        // Adn ids are compared as decimal strings; a null or empty filter keeps
                        // all valid, distinct ads across every placement.
                        if (CollectionUtil.isEmpty(filterAdns) || !filterAdns.contains(cachedAd.getAdnId() + "")) {
                            //去除传入过滤的adn
                            cachedAds.add(cachedAd);
                        }
                    }
                }
            }
        }
        return cachedAds;
    }


    /**
     * A null ad counts as not invalid, so it is never swept out; an ad is invalid when it is
     * expired, below its minimum price, or flagged in cache.
     */
    private static boolean isInvalid(@Nullable CachedAd ad) {
        return ad != null && (ad.isExpired() || !ad.isAboveMinPrice() || ad.isCacheFlagged());
    }
}
