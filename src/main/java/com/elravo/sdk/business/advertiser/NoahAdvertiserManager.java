package com.elravo.sdk.business.advertiser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.dai.DaiManager;
import com.elravo.sdk.business.dai.advertiser.AdvertiserComputer;
import com.elravo.sdk.business.dai.advertiser.SimpleMaterialInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The advertisers behind the ads a task loaded, found by the DAI model and kept per Huichuan slot, so the next
 * Huichuan request of that slot can tell its server which advertisers the user has just been shown.
 */
public class NoahAdvertiserManager {

    private static final String TAG = "NoahAdvertiserManager";
    private static final int HC_ADN_ID = 1;

    private static final NoahAdvertiserManager INSTANCE = new NoahAdvertiserManager();

    /** advertisers by Huichuan slot id, oldest first */
    private final Map<String, List<AdvertiserItem>> cache = new HashMap<>();

    public static NoahAdvertiserManager getInstance() {
        return INSTANCE;
    }

    private NoahAdvertiserManager() {
    }

    /** The slot id of the Huichuan ad among the ads, or null when none is Huichuan's. */
    @Nullable
    public String getHcSlotId(@Nullable List<BaseAdAdapter> ads) {
        if (ads == null) {
            return null;
        }
        for (BaseAdAdapter ad : ads) {
            if (ad.getAdnInfo().getAdnId() == HC_ADN_ID) {
                return ad.getAdnInfo().getPlacementId();
            }
        }
        return null;
    }

    public void getAndCacheAdvertiserInfo(@NonNull AdTask task, @NonNull final String hcSlotId, @NonNull List<BaseAdAdapter> loadedAds) {
        AdvertiserComputer computer = DaiManager.getInstance().getAdvertiserComputer();
        if (computer == null) {
            RunLog.i(TAG, "getAndCacheAdvertiserInfo, no advertiser computer");
            return;
        }
        AdvertiserRequest request = new AdvertiserRequest();
        request.slotKey = task.getSlotKey();
        request.appKey = task.getAppKey();
        request.sessionId = task.getSessionId();
        request.winAds = new ArrayList<>();
        for (BaseAdAdapter ad : loadedAds) {
            AdnProduct product = ad.getAdData();
            SimpleMaterialInfo info = new SimpleMaterialInfo();
            info.adnId = ad.getAdnInfo().getAdnIdString();
            info.placementId = ad.getAdnInfo().getPlacementId();
            info.adId = product.getAssetId();
            info.sessionId = product.getSessionId();
            info.content = joinText(product.getTitle(), product.getDescription());
            request.winAds.add(info);
        }
        computer.getAdvertiserListByCompute(request, new AdvertiserComputer.AdvertiserCallback() {
            @Override
            public void onResult(@Nullable List<AdvertiserItem> advertisers) {
                if (advertisers != null && !advertisers.isEmpty()) {
                    putCache(hcSlotId, advertisers);
                }
            }
        });
    }

    /**
     * Takes the advertisers kept for a Huichuan slot (the newest, at most the configured count; older ones are
     * dropped with them) as a JSON list, or null when none is kept.
     */
    @Nullable
    public String takeCacheAdvertisersByHcSlotId(@Nullable String sceneId, @Nullable String hcSlotId) {
        if (StringUtil.isEmpty(hcSlotId)) {
            return null;
        }
        List<AdvertiserItem> items;
        int total;
        Map<String, Integer> cachedInfo;
        synchronized (cache) {
            items = cache.remove(hcSlotId);
            total = countCached();
            cachedInfo = describeCache();
        }
        if (items == null) {
            return null;
        }
        int limit = AdContextHolder.getAdContext().getServerConfig().getInt("adv_take_limit", 10);
        if (limit > 0 && items.size() > limit) {
            items = new ArrayList<>(items.subList(items.size() - limit, items.size()));
        }
        RunLog.i(TAG, "take advertisers, scene: " + sceneId + " ,hcSlotId: " + hcSlotId + " ,count: " + items.size());
        WaStatsHelper.reportTakeAdvMonitor(items.size(), limit);
        WaStatsHelper.reportAdvCacheMonitor("take", total, cachedInfo, items);
        JSON json = AdvertiserConverter.toJson(items);
        return json == null ? null : json.toString();
    }

    private void putCache(@NonNull String hcSlotId, @NonNull List<AdvertiserItem> advertisers) {
        int total;
        Map<String, Integer> cachedInfo;
        synchronized (cache) {
            List<AdvertiserItem> items = cache.get(hcSlotId);
            if (items == null) {
                items = new ArrayList<>();
                cache.put(hcSlotId, items);
            }
            items.addAll(advertisers);
            dropExpired();
            total = countCached();
            cachedInfo = describeCache();
        }
        WaStatsHelper.reportAdvCacheMonitor("put", total, cachedInfo, advertisers);
    }

    private void dropExpired() {
        long expireSeconds = AdContextHolder.getAdContext().getServerConfig().getLong("adv_cache_expire", 30 * 60);
        long now = System.currentTimeMillis() / 1000;
        for (Iterator<List<AdvertiserItem>> lists = cache.values().iterator(); lists.hasNext(); ) {
            List<AdvertiserItem> items = lists.next();
            for (Iterator<AdvertiserItem> it = items.iterator(); it.hasNext(); ) {
                if (now - it.next().timestamp > expireSeconds) {
                    it.remove();
                }
            }
            if (items.isEmpty()) {
                lists.remove();
            }
        }
    }

    private int countCached() {
        int count = 0;
        for (List<AdvertiserItem> items : cache.values()) {
            count += items.size();
        }
        return count;
    }

    private Map<String, Integer> describeCache() {
        Map<String, Integer> info = new HashMap<>();
        for (Map.Entry<String, List<AdvertiserItem>> entry : cache.entrySet()) {
            info.put(entry.getKey(), entry.getValue().size());
        }
        return info;
    }

    private static String joinText(@Nullable String title, @Nullable String description) {
        if (StringUtil.isEmpty(title)) {
            return description;
        }
        return StringUtil.isEmpty(description) ? title : title + " " + description;
    }
}
