/*
 * Holds bid results per slot key until the main thread collects them. cacheAds stores a batch
 * under the slot of its first adapter. takeAds builds a fresh list of that slot's eligible ads and
 * then queues the slot for removal through clearSlot. Writes and removals run as tasks on
 * ThreadUtil pool 2, while takeAds reads the shared static map directly on the calling thread.
 */
package com.elravo.sdk.business.fetchad.ssp;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.AdCacheManager2;
import com.elravo.sdk.business.fetchad.AdFloorPriceFilter;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SspAdCache {

    /**
     * Maps slot key to that slot's adapters. The first batch for a slot is stored as the caller's
     * own list object; later batches are appended to it and re-sorted.
     */
    private static final Map<String, List<BaseAdAdapter>> adCacheBySlot = new HashMap<>();

    /**
     * 按广告位缓存广告
     */
    public static void cacheAds(@Nullable final List<BaseAdAdapter> adapters) {
        if (adapters == null || adapters.isEmpty()) {
            return;
        }
        // Only the first adapter is inspected: its api type, price and slot key decide for the
        // whole batch. Api type must be 7 and the price must be at least the floor, so price 80
        // against floor 100 drops the entire list.
        BaseAdAdapter adapter = adapters.get(0);
        if (adapter.getAdnInfo().getApiType() != 7) {
            return;
        }
        if (adapter.getPrice() < adapter.getAdnInfo().getFloorPrice()) {
            return;
        }
        final String slotKey = adapter.getAdnInfo().getSlotKey();
        //后台线程保存广告信息到缓存.
        ThreadUtil.execute(2, new Runnable() {
            @Override
            public void run() {
                // 保存到缓存中
                List<BaseAdAdapter> adsInSlot = adCacheBySlot.get(slotKey);
                if (adsInSlot == null) {
                    // For a first batch, the given list itself becomes the slot's list, so later
                    // addAll calls also change the caller's list.
                    adCacheBySlot.put(slotKey, adapters);
                } else {
                    adsInSlot.addAll(adapters);
                    // The merged list is re-sorted so ads from several batches follow one order.
                    FetchAdExecutor.sortWrappedAdapters(adsInSlot);
                }
            }
        });
    }

    /**
     * 取出缓存的广告（只主线程）
     */
    @MainThread
    public static List<BaseAdAdapter> takeAds(String slotKey) {
        // The result is a fresh list, so removing the slot afterwards does not empty what is
        // returned.
        List<BaseAdAdapter> ads = new ArrayList<>();
        List<BaseAdAdapter> adsInSlot = adCacheBySlot.get(slotKey);
        if (adsInSlot != null) {
            for (BaseAdAdapter adapter : adsInSlot) {
                // Keeps only adapters for which isAdAvailable returns false.
                if (!AdCacheManager2.getInstance().isAdAvailable(adapter)) {
                    ads.add(adapter);
                }
            }
        }
        // The kept ads are filtered again by floor price with a null first argument. The slot is
        // then queued for removal whether or not anything is returned.
        AdFloorPriceFilter.filterByFloorPrice(null, ads);
        clearSlot(slotKey);
        return ads;
    }

    @MainThread
    public static void clearSlot(final String slotKey) {
        // The removal runs on pool 2, like the writes in cacheAds, not on the calling thread.
        ThreadUtil.execute(2, new Runnable() {
            @Override
            public void run() {
                adCacheBySlot.remove(slotKey);
            }
        });
    }
}
