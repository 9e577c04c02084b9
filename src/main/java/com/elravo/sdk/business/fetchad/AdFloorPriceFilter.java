/*
 * Decides which fetched ad adapters fall below a floor price and drops them. filterByFloorPrice
 * takes the first positive dynamic floor from the list, then asks applyFloorPrice about each ad.
 * applyFloorPrice uses isFilteredByRange to see whether floor filtering applies, then compares the
 * price with the highest of the SSP, media and dynamic floors from resolveFloorPrice. It stores
 * the floor and a pass flag in the ad data under keys 1108 and 1107, and buildStatInfo reads 1107
 * back for statistics.
 */
package com.elravo.sdk.business.fetchad;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.NumberUtil;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告底价过滤
 */
public class AdFloorPriceFilter {

    private static final String TAG = "AdFloorPriceFilter";
    private static final String FLOOR_PRICE_PARAM_KEY = "client_request_ad_floor_price";
    private static final int NO_FLOOR = -1;
    private static final int FLOOR_FROM_DYNAMIC = 1;
    private static final int FLOOR_FROM_MEDIA = 2;


    /**
     * Returns the first positive dynamic floor in list order, or -1 when no item has one.
     */
    private static double getDynamicFloorPrice(@NonNull List<BaseAdAdapter> items) {
        for (BaseAdAdapter item : items) {
            double ny = item.getAdData().getDynamicFloorPrice();
            if (ny > 0) {
                return ny;
            }
        }
        return NO_FLOOR;
    }

    /**
     * Reads the floor the app passed in the request's appParams. Returns -1 when the param is
     * absent or empty.
     */
    private static double getMediaFloorPrice(@NonNull AdTask rootTask) {
        double mediaPrice = NO_FLOOR;
        Map<String, String> appParams = rootTask.getRequestInfo().appParams;
        if (appParams != null && StringUtil.isNotEmpty(appParams.get(FLOOR_PRICE_PARAM_KEY))) {
            String param = appParams.get(FLOOR_PRICE_PARAM_KEY);
            mediaPrice = NumberUtil.parseDouble(param);
        }
        return mediaPrice;
    }


    
    /**
     * True only when all of these hold: enable_floor_price_filter for the slot is not 0 (default
     * 1); the ad's priority lies in the inclusive "min|max" range (default "90|100"); its adn id
     * is not in floor_price_filter_list. Example: priority 95 with list "3|7" gives true for adn 5
     * and false for adn 7, and priority 80 gives false.
     */
    public static boolean isFilteredByRange(@NonNull AdTask rootTask, @NonNull BaseAdAdapter adapter) {
        int filterSwitch = rootTask.getAdContext().getSdkConfig()
                .getInt(adapter.getAdnInfo().getSlotKey(), "enable_floor_price_filter", 1);
        if (filterSwitch == 0) {
            return false;
        }
        String range = rootTask.getAdContext().getSdkConfig()
                .getString(adapter.getAdnInfo().getSlotKey(), "floor_price_priority_filter_range", "90|100");
        String[] priorityRanges = StringUtil.split(range, "|");
        // A range with one part, or with a negative or unparseable bound (parsed as -1), means no
        // filtering.
        if (priorityRanges.length > 1) {
            float minPriority = NumberUtil.parseFloat(priorityRanges[0], NO_FLOOR);
            float maxPriority = NumberUtil.parseFloat(priorityRanges[1], NO_FLOOR);
            double price = adapter.getAdData().getAdPriority();
            if (maxPriority >= 0 && minPriority >= 0 && price >= minPriority && price <= maxPriority) {
                String blackList = rootTask.getAdContext().getSdkConfig()
                        .getString(adapter.getAdnInfo().getSlotKey(), "floor_price_filter_list", "");
                return !Arrays.asList(StringUtil.split(blackList, "|")).contains(String.valueOf(adapter.getAdData().getAdnId()));
            }
        }
        return false;
    }


    
    /**
     * Removes filtered ads from items in place. Returns true only when a non-empty list ends up
     * empty, so an empty list returns false. The dynamic floor is taken once from the full list
     * before any removal.
     */
    public static boolean filterByFloorPrice(@Nullable AdTask task, @NonNull List<BaseAdAdapter> items) {
        if (items.size() > 0) {
            LogUtil.log(TAG, "-----------------before sort price-----------------");

            double dynamicFloorPrice = getDynamicFloorPrice(items);

            Iterator<BaseAdAdapter> iterator = items.iterator();
            List<String> hcIds = new ArrayList<>();
            while (iterator.hasNext()) {
                BaseAdAdapter item = iterator.next();

                // A NaN price is dropped without the range check. Otherwise the pass is marked as
                // the second one.
                if (Double.isNaN(item.getPrice()) || applyFloorPrice(item, dynamicFloorPrice, true)) {
                    // For adn id 16 the ids of removed ads are collected for the
                    // filter_by_floor_price event.
                    if (item.getAdnInfo().getAdnId() == 16) {
                        hcIds.add(item.getAdData().getAdId());
                        LogUtil.log(TAG, "noah discard hc title:" + item.getAdData().getTitle() + " pid:" +
                                item.getAdData().getPlacementId() + " demand:" + item.getAdData().getDemand() + " id:" + item.getAdData().getAdId());
                    }
                    iterator.remove();
                }
            }

            // 如果存在被过滤的 hc 广告，打印点位
            if (!CollectionUtil.isEmpty(hcIds) && task != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("ids", hcIds);
                task.recordEvent("filter_by_floor_price", params);
            }

            if (items.size() == 0) {
                LogUtil.log(TAG, "noah filter all");

                return true;
            }
        }
        return false;
    }


    
    /**
     * Returns true when the ad should be dropped. Ads that fail the range check are kept without
     * any price comparison. Otherwise the ad is dropped when its price is NaN or below a positive
     * floor. Example: SSP 2.0, media 3.5 and dynamic 3.0 give a floor of 3.5, so price 3.2 is
     * dropped and 3.5 is written under 1108.
     */
    public static boolean applyFloorPrice(@NonNull BaseAdAdapter item, double dynamicFloorPrice, boolean isSecond) {
        boolean result;
        AdTask rootTask = item.getAdTask();

        // 流量底价范围控制
        boolean isRangeFilter = AdFloorPriceFilter.isFilteredByRange(rootTask, item);

        if (isRangeFilter) {
            Pair<Double, Integer> pair = resolveFloorPrice(item, dynamicFloorPrice);

            // 流量底价过滤
            double floorPrice = pair.first;
            double price = item.getPrice();
            if (Double.isNaN(price) || (floorPrice > 0 && price < floorPrice)) {
                item.getAdData().put(1108, floorPrice);
                // Stored as "1" or "0"; buildStatInfo reports it as bidding_floor_filter.
                item.getAdData().put(1107, isSecond ? "1" : "0");
                result = true;
            } else {
                result = false;
            }
            LogUtil.log(TAG, (result ? "filter" : "not filter") + (isSecond ? " 第二次 price:" : " 第一次 price:") + price + " floorPrice:" + floorPrice + (rootTask.isPreload() ? " 来自preload" : "") +
                    " adnId:" + item.getAdnInfo().getAdnId() + " ssp_price:" + item.getAdnInfo().getFloorPrice() + " media_price:" + getMediaFloorPrice(rootTask) + " dynamic_price:" +
                    dynamicFloorPrice + " priority:" + item.getAdData().getAdPriority() + " id:" + item.getAdData().getAdId() + " pid:" + item.getAdData().getPlacementId() +
                    " demand:" + item.getAdData().getDemand() + " title:" + item.getAdData().getTitle() + " task:" + rootTask.getTaskId());
        } else {
            result = false;
            LogUtil.log(TAG, "jump priority:" + item.getAdData().getAdPriority() + (isSecond ? " 第二次" : " 第一次") + (rootTask.isPreload() ? " 来自preload" : "") + " adnId:" +
                    item.getAdnInfo().getAdnId() + " id:" + item.getAdData().getAdId() + " pid:" + item.getAdData().getPlacementId() +
                    " demand:" + item.getAdData().getDemand() + " title:" + item.getAdData().getTitle() + " task:" + rootTask.getTaskId());
        }
        return result;
    }


    
    /**
     * Starts from the SSP floor with source -1. A positive media floor replaces it if larger
     * (source 2), then a positive dynamic floor replaces the result if larger still (source 1).
     * Example: SSP 2.0, media 1.5 and dynamic 2.5 give (2.5, 1); SSP 2.0 with no others gives
     * (2.0, -1).
     */
    @NonNull
    public static Pair<Double, Integer> resolveFloorPrice(@NonNull BaseAdAdapter item, double dynamicFloorPrice) {
        int priceFrom = NO_FLOOR;
        double sspFloorPrice = item.getAdnInfo().getFloorPrice();
        double floorPrice = sspFloorPrice;

        double mediaFloorPrice = getMediaFloorPrice(item.getAdTask());

        if (mediaFloorPrice > 0 && Double.compare(mediaFloorPrice, floorPrice) > 0) {
            priceFrom = FLOOR_FROM_MEDIA;
            floorPrice = mediaFloorPrice;
        }

        if (dynamicFloorPrice > 0 && Double.compare(dynamicFloorPrice, floorPrice) > 0) {
            priceFrom = FLOOR_FROM_DYNAMIC;
            floorPrice = dynamicFloorPrice;
        }
        return new Pair<>(floorPrice, priceFrom);
    }


    
    /**
     * Collects the three floor inputs, the resolved floor with its source, and the 1107 flag, all
     * as strings. The flag defaults to "0" for ads that applyFloorPrice never marked.
     */
    public static Map<String, String> buildStatInfo(List<BaseAdAdapter> adapterList, @NonNull BaseAdAdapter item) {
        Map<String, String> info = new HashMap<>();

        double sspFloorPriceYaml = item.getAdnInfo().getFloorPrice();
        double dynamicFloorPriceYaml = getDynamicFloorPrice(adapterList);
        double mediaFloorPrice = getMediaFloorPrice(item.getAdTask());
        info.put("ssp_floor_price", String.valueOf(sspFloorPriceYaml));
        info.put("dynamic_floor_price", String.valueOf(dynamicFloorPriceYaml));
        info.put("media_floor_price", String.valueOf(mediaFloorPrice));
        Pair<Double, Integer> pair = resolveFloorPrice(item, dynamicFloorPriceYaml);
        info.put("floor_price", String.valueOf(pair.first));
        info.put("floor_price_from", String.valueOf(pair.second));
        info.put("bidding_floor_filter", (String) item.getAdData().get(1107, "0"));
        LogUtil.log(TAG, "stat info:" + info.toString() + " ad：" + item.getAdData().getAssetId());
        return info;
    }


}
