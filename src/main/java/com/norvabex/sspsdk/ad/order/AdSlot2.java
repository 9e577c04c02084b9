/*
 * Parses one ad slot from the response JSON into lists of AdOrder and running statistics. The
 * constructor derives idBase from the response index and calls parse. parse hands the JSON to the
 * shared AdResponseInfo, chooses one slot composite and passes it to parseAds. parseAds builds
 * emptyAds from emptyTracking time slices and ads from the ads array. It tallies weights,
 * durations and reject reasons, sorts the accepted ads by order and, for roll ads, sums play time
 * up to the first skippable pre-roll. All of this state is filled during construction, and the
 * getters only read it.
 */
package com.norvabex.sspsdk.ad.order;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.constant.AdDeliverType;
import com.norvabex.sspsdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdSlot2 {
    /**
     * 基础广告信息
     */
    AdResponseInfo response = null;
    /**
     * 广告集合
     */
    List<AdOrder> ads = null;
    /**
     * empty ad list
     */
    List<AdOrder> emptyAds = null;
    /**
     * 是否是可跳过贴片前广告。
     */
    private boolean skippablePreRoll = false;

    /**
     * Slot type, read from the "type" key, and 0 when the key is absent.
     */
    private int type;
    /**
     * 广告集合的基本ID，与递增的idCounter组合成每个广告的id<br/>
     */
    private int idBase = 0;
    /**
     * 未被拒绝的ads的个数
     */
    private int directAdCount = 0;
    /**
     * 未被拒绝的ads的总时长
     */
    private int totalDuration = 0;
    /**
     * 到第一个可跳过贴片广告为止的播放时长
     */
    private int totalPlayTime = 0;
    /**
     * 用于生成广告id的计数器<br/>
     */
    private int idCounter = 0;
    /**
     * 最后一个有效的order
     */
    private int lastOrder = 0;
    /**
     * 广告位id
     */
    private String adZoneId = null;
    /**
     * 各拒绝原因的计数
     */
    private final Map<String, Integer> variantCounts = new HashMap<>();
    /**
     * 所有出现过的时间点id
     */
    private final Set<String> allIds = new HashSet<>();
    /**
     * 广告时长
     */
    private int duration = 0;
    /**
     * 广告集合的总权重<br/>
     */
    private int slotWeight = 0;
    /**
     * 未被拒绝的ads的权重
     */
    private int directWeight = 0;
    /**
     * 原始ads个数
     */
    private int adCount = 0;
    /**
     * the strategy of the ad slot
     */
    private int emptyStrategy;

    public AdSlot2(@NonNull AdResponseInfo response, @NonNull JSONObject adSlot) {
        this.response = response;
        // toIdBase turns the response index into the base that each AdOrder id combines with the
        // incremented idCounter.
        this.idBase = ViewUtils.toIdBase(response.getIndex(), 0);
        parse(adSlot);
    }

    /**
     * 解析广告集合
     */
    private void parse(@NonNull JSONObject adSlot) {
        JSONArray arr = adSlot.optJSONArray("adSlots");
        // Without a non-empty adSlots array nothing is parsed, not even the response fields. The
        // lists stay null and the counters stay zero.
        if (arr == null || arr.length() <= 0) return;

        response.parseResponse(adSlot);

        // The top-level trackingTimeouts are the default for every AdOrder. Only emptyTracking can
        // supply its own.
        int[] queue = ViewUtils.toIntArray(adSlot.optJSONArray("trackingTimeouts"));

        JSONObject adSlotComposite;
        // Only a splash slot that was not preloaded picks an entry by time window. Every other
        // case takes the first entry.
        boolean parseOrders =
                AdType.SPLASH.equals(response.getType()) && !response.isPreloaded();

        if (parseOrders) {
            // Seconds since the epoch, to match the start and end values compared below.
            long now = System.currentTimeMillis() / 1000L;

            for (int i = 0, len = arr.length(); i < len; ++i) {
                adSlotComposite = arr.optJSONObject(i);
                long start = adSlotComposite.optLong("orderItemStartTime");
                long end = adSlotComposite.optLong("orderItemEndTime");

                // Both bounds must be nonzero and ordered, and now must fall strictly between
                // them. For start 100 and end 200, now 150 qualifies and now 200 does not. The
                // first match is parsed and the loop stops. If nothing matches, no ads are parsed.
                if (0L != start && 0L != end && start < end && start < now && now < end) {
                    parseAds(adSlotComposite, queue);
                    break;
                }
            }
        } else if ((adSlotComposite = arr.optJSONObject(0)) != null) {
            parseAds(adSlotComposite, queue);
        }
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    @Nullable
    public List<AdOrder> getEmptyAds() {
        return emptyAds;
    }

    public int getEmptyStrategy() {
        return emptyStrategy;
    }

    public int getType() {
        return type;
    }

    public String getVariantSummary() {
        return ViewUtils.joinMap(variantCounts, ";", ":", true);
    }

    @Nullable
    public List<AdOrder> getAds() {
        return ads;
    }

    public int getDirectAdCount() {
        return directAdCount;
    }

    public int getDirectWeight() {
        return directWeight;
    }

    public int getIdCount() {
        return allIds.size();
    }

    public int getAdCount() {
        return adCount;
    }

    public int getDuration() {
        return duration;
    }

    public int getSlotWeight() {
        return slotWeight;
    }

    @Nullable
    public AdResponseInfo getResponse() {
        return response;
    }

    public int getTotalPlayTime() {
        return totalPlayTime;
    }

    /**
     * <p> 是否是可跳过贴片前广告。 </p>
     */
    public boolean isSkippablePreRoll() {
        return skippablePreRoll;
    }

    /**
     * 解析子级结构广告
     */
    private void parseAds(JSONObject adSlot, int[] trackingTimeouts) {
        // A null or empty object parses nothing, so emptyStrategy keeps 0 instead of the -1
        // default below.
        if (adSlot == null || adSlot.length() <= 0) return;

        this.adZoneId = adSlot.optString("adZoneId");
        this.type = adSlot.optInt("type", 0);

        this.duration = adSlot.optInt("duration", 0);

        JSONObject etx = adSlot.optJSONObject("emptyTracking");
        if (etx != null) {
            JSONArray timeSlices = etx.optJSONArray("timeSlices");
            if (timeSlices != null && timeSlices.length() >= 0) {
                // Any timeSlices array creates the list, so an empty array still gives a non-null
                // empty emptyAds.
                this.emptyAds = new ArrayList<>();
                Map<String, Object> params = ViewUtils.jsonToMap(etx.optJSONObject("params"));

                JSONArray qq = etx.optJSONArray("trackingTimeouts");
                // Uses the emptyTracking object's own timeouts when its array is non-empty, and
                // the slot-level ones otherwise.
                int[] timeouts =
                        qq != null && qq.length() > 0 ? ViewUtils.toIntArray(qq) : trackingTimeouts;

                for (int j = 0, len = timeSlices.length(); j < len; j++) {
                    JSONObject timeSlice = timeSlices.optJSONObject(j);
                    if (timeSlice != null) {
                        // Empty orders take idBase OR'ed with the incremented counter and carry
                        // the empty flag. They share idCounter with regular ads, so counter values
                        // never repeat across the two lists.
                        AdOrder o =
                                new AdOrder(idBase | ++idCounter, this, true, timeouts);
                        o.parseOrderInternal(timeSlice, params);

                        String cvUrl = o.getTimePosition();
                        // Each comma-separated time position is added once to allIds, so
                        // getIdCount counts distinct ids across both lists. An empty position
                        // string adds the single id "".
                        String[] timePositions = cvUrl.split(",");
                        allIds.addAll(Arrays.asList(timePositions));
                        this.emptyAds.add(o);
                    }
                }
            }
        }

        JSONArray adsArray = adSlot.optJSONArray("ads");
        if (adsArray != null && adsArray.length() >= 0) {
            // ads is non-null whenever the "ads" array exists, even if every entry is rejected.
            this.ads = new ArrayList<>();

            for (int i = 0, len = adsArray.length(); i < len; i++) {
                JSONObject adArr = adsArray.optJSONObject(i);
                if (adArr == null) continue;

                // adCount counts every non-null entry, including rejected ones.
                ++adCount;
                AdOrder ad =
                        new AdOrder(ViewUtils.composeId(idBase, ++idCounter), this, false, trackingTimeouts);
                ad.parseOrder(adArr);

                String vs = ad.getTimePosition();
                String[] timePositions = vs.split(",");
                allIds.addAll(Arrays.asList(timePositions));

                // Weight comes from the raw string length, not the number of ids. For example,
                // "10,20" has length 5, giving 5/2+1 = 3.
                int weight = (vs.length() / 2) + 1;
                slotWeight += weight;

                if (AdDeliverType.DELIVER_SKIPPABLE_PRE_ROLL.equals(ad.getDeliverType())) {
                    // Each skippable pre-roll adds its duration divided by 1000 to the slot
                    // duration, so 15000 adds 15.
                    this.duration += ad.getDuration() / 1000;
                }

                // An ad with no reject reason is accepted and counted into directWeight,
                // directAdCount and totalDuration. The value getUniqueKey returns is not kept.
                if (TextUtils.isEmpty(ad.getRejectReason())) {
                    directWeight += weight;
                    ads.add(ad);
                    ++directAdCount;
                    totalDuration += ad.getTotalDuration();
                    ad.getUniqueKey();
                } else {
                    // Rejected ads are only tallied per reason. Two "x" rejections give {x=2},
                    // which getVariantSummary joins.
                    String content = ad.getRejectReason();
                    Integer value = variantCounts.get(content);

                    if (value == null) {
                        variantCounts.put(content, 1);
                    } else {
                        variantCounts.put(content, ++value);
                    }
                }
            }

            // After the ascending sort, the last accepted ad has the largest order, and
            // isLastOrder compares against it. With no accepted ads, lastOrder stays 0.
            Collections.sort(ads, new AdOrderComparator(this));
            if (directAdCount > 0) {
                lastOrder = ads.get(directAdCount - 1).getOrder();
            }

            // For roll ads, durations add up in sorted order until the first skippable pre-roll,
            // whose skip time is added instead. For example, durations 5000 and 8000 followed by a
            // skippable ad with skip time 3000 give 16000.
            if (AdType.ROLL.equals(response.getType())) {
                for (AdOrder o : ads) {
                    if (AdDeliverType.DELIVER_SKIPPABLE_PRE_ROLL.equals(o.getDeliverType())) {
                        this.totalPlayTime += o.getSkipTime();
                        skippablePreRoll = true;
                        break;
                    }

                    this.totalPlayTime += o.getDuration();
                }
            }
        }
        // -1 when the key is absent.
        int emptyStrategy = adSlot.optInt("emptyStrategy", -1);
        this.emptyStrategy = emptyStrategy;
    }

    /**
     * 是否是排序后最后一条广告的order
     */
    public boolean isLastOrder(int adOrder) {
        // Also true for 0 when no ad was accepted, because lastOrder then stays 0.
        return adOrder == lastOrder;
    }

    /**
     * 广告位id
     */
    public String getAdZoneId() {
        return adZoneId;
    }
}
