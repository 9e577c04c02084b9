/*
 * Decides which cached ads are redistributed for a slot, and how many times each one is sent.
 * sendWithCallback drops adapters that fail the priority, online placement-state, floor-price or
 * off-send checks, sorts the rest with FetchAdExecutor, and hands them to an injected
 * DaiInsuranceService or to the local buildSendList. buildSendList runs one or more rounds of
 * buildSendItems, which weighs the head adapter against the runner-up under a remote rate/count
 * strategy. The remaining static helpers read per-slot SDK config to judge cache freshness,
 * validity windows and send eligibility. The filtering removes entries from the caller's
 * wrappedAdapters list in place.
 */
package com.elravo.sdk.business.cache;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.dai.DaiInsuranceService;
import com.elravo.sdk.business.dai.DaiManager;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.ssp.FetchAdExecutor;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsuranceHelper {

    private static final String TAG = "SdkInsuranceHelper";

    /**
     * Receives the final distribution list, which may be empty; on the local paths of
     * sendWithCallback it is called exactly once per call.
     */
    public interface InsuranceCallback {
        void onResult(@NonNull List<InsuranceAdCache.DistributeItem> items);
    }

    /**
     * 获取正常接单和wrappedAdapter中的交集
     */
    public static List<BaseAdAdapter> intersectAds(List<BaseAdAdapter> requestAds, List<BaseAdAdapter> wrappedAdapters) {
        // The result keeps the order of wrappedAdapters and matches entries with contains, which
        // uses equals; an adapter listed twice in wrappedAdapters appears twice in the result.
        List<BaseAdAdapter> intersect = new ArrayList<>();
        for (BaseAdAdapter ad : wrappedAdapters) {
            if (requestAds.contains(ad)) {
                intersect.add(ad);
            }
        }
        return intersect;
    }

    /**
     * 按转接轮次拼装分发列表
     */
    @NonNull
    public static List<InsuranceAdCache.DistributeItem> buildSendList(AdTask task, List<BaseAdAdapter> requestAds, List<BaseAdAdapter> wrappedAdapters) {
        //计算转接请求次数
        List<InsuranceAdCache.DistributeItem> sendList = new ArrayList<>();
        // The overlap between normally requested ads and the wrapped candidates decides how many
        // rounds run.
        List<BaseAdAdapter> intersect = InsuranceHelper.intersectAds(requestAds, wrappedAdapters);
        int round = 0;
        boolean needMultiGo = isMultiGoEnabled(task);
        // With no overlap, one round runs only when noah_exlwintogo is 0; otherwise round stays 0
        // and an empty list is returned. With an overlap of, say, 3 and multi-go on, three rounds
        // run; with multi-go off, only one round runs.
        if (intersect.isEmpty()) {
            if (InsuranceHelper.isWinToGoDisabled(task)) {
                round = 1;
            }
        } else {
            if (needMultiGo) {
                round = intersect.size();
            } else {
                round = 1;
            }
        }
        // Each round pairs the current head with the runner-up, then drops the head from the
        // caller's list. For [A,B,C] the first round weighs A against B and the second weighs B
        // against C, so the caller's list is shorter afterwards.
        for (int i = 0; i < round; i++) {
            //每轮结束后移除首个adapter
            sendList.addAll(InsuranceHelper.buildSendItems(task, wrappedAdapters, !needMultiGo));
            if (!wrappedAdapters.isEmpty()) {
                wrappedAdapters.remove(0);
            }
        }
        return sendList;
    }

    private static List<InsuranceAdCache.DistributeItem> filterSendList(AdTask task, List<BaseAdAdapter> requestAds, List<BaseAdAdapter> wrappedAdapters) {
        //0.过滤特殊pm: 优先级，pid状态，底价
        //1.获取正常接单和wrappedAdapter中的交集
        //2.按照multiGo的配置进行拼装
        List<InsuranceAdCache.DistributeItem> sendList = new ArrayList<>();
        // Applies the same filter as sendWithCallback, in the same order, but returns the list
        // directly instead of using a callback.
        if (!wrappedAdapters.isEmpty()) {
            //获取线上最新的pid状态值
            JSONArray rules = task.getAdContext().getSdkConfig().getPlacementStates(task.getSlotKey());
            //按照线上的pid状态，判断是否可以转接
            Iterator<BaseAdAdapter> sendIterator = wrappedAdapters.iterator();
            while (sendIterator.hasNext()) {
                BaseAdAdapter sendAdapter = sendIterator.next();
                // Adapters with a priority under 100 are removed first, before any placement
                // lookup.
                if (sendAdapter.getAdData().getAdPriority() < 100) {
                    RunLog.i("Noah-Insurance", "insurance send remove by priority: " + sendAdapter.getAdnInfo().getAdnId() + " " + sendAdapter.getAdnInfo().getPlacementId());
                    sendIterator.remove();
                    continue;
                }
                // An adapter survives only if its placement id is listed as active in the rules; a
                // null or empty rules array removes every adapter here.
                if (!InsuranceHelper.hasPlacement(sendAdapter.getAdnInfo().getPlacementId(), rules)) {
                    RunLog.i("Noah-Insurance", "insurance send remove by invalid pid: " + sendAdapter.getAdnInfo().getAdnId() + " " + sendAdapter.getAdnInfo().getPlacementId());
                    sendIterator.remove();
                    continue;
                }
                if (sendAdapter.getAdData().getPrice() < sendAdapter.getAdData().getFloorPrice()) {
                    RunLog.i("Noah-Insurance", "insurance send remove by floor price: " + sendAdapter.getAdnInfo().getAdnId() + " " + sendAdapter.getAdnInfo().getPlacementId());
                    sendIterator.remove();
                    continue;
                }
                // Candidates that pass the earlier checks are still removed when their adn is
                // marked off-send for the slot.
                if (isOffSend(sendAdapter)) {
                    RunLog.i("Noah-Insurance", "insurance send remove by unsupport exl send");
                    sendIterator.remove();
                }
            }

            // Sorting happens only after filtering, so the head of the list used by buildSendItems
            // is chosen from eligible adapters only.
            if (!wrappedAdapters.isEmpty()) {
                //排序
                FetchAdExecutor.sortWrappedAdapters(wrappedAdapters);

                List<InsuranceAdCache.DistributeItem> list = buildSendList(task, requestAds, wrappedAdapters);
                sendList.addAll(list);
            }
        }

        //分发
        return sendList;
    }

    /**
     * True when the per-slot flag noah_exlwintogo is missing or 0; buildSendList then runs one
     * round even when no requested ad overlaps.
     */
    public static boolean isWinToGoDisabled(AdTask task) {
        return task.getAdContext().getSdkConfig().getIntConfig(task.getSlotKey(), "noah_exlwintogo", 0) == 0;
    }


    /**
     * An adapter is usable from cache only if it exists, is not destroyed, its task's activity is
     * still alive, its price is not below floor, and enough lifetime remains.
     */
    public static boolean isCacheValid(BaseAdAdapter adapter) {
        if (adapter == null) {
            return false;
        }
        if (adapter.isDestroyed()) {
            return false;
        }
        WeakReference<Activity> activity = adapter.getAdTask().getActivityRef();
        if (activity == null || activity.get() == null) {
            return false;
        }
        //简单过滤成本价格
        if (adapter.getAdData().getPrice() < adapter.getAdData().getFloorPrice()) {
            RunLog.i("Noah-Insurance", "insurance cache error by floor price: " + adapter.getAdnInfo().getAdnId() + " " + adapter.getAdnInfo().getPlacementId());
            return false;
        }
        adapter.getAdnInfo().getSlotKey();
        adapter.getAdnInfo().getAdnName();
        // Both the duration and the validity window are in milliseconds, because each getter
        // multiplies its config value by 1000.
        long cacheExpire = getCacheDuration(adapter);
        long initTime = adapter.getAdData().getCacheTimestamp();
        //剩余缓存时间
        long cacheTime = cacheExpire - (System.currentTimeMillis() - initTime);
        return cacheTime >= getValidityDuration(adapter);
    }

    public static long getCacheDuration(BaseAdAdapter adapter) {
        long expireTime = CacheUtils.getLiveExpireTime(adapter.getAdTask().getSlotKey(), adapter
                .getAdnInfo().getAdnId(), adapter.getAdData().getCreateType());
        // A positive live expire time from CacheUtils for this slot, adn and creative type takes
        // precedence over the config value.
        if (expireTime > 0) {
            return expireTime;
        }
        // The fallback is given in seconds under a key built from the adn name and is converted to
        // milliseconds, so the default 1800 becomes 1,800,000.
        int defaultExpiration = 1800;
        return AdContextHolder.getAdContext().getSdkConfig()
                .getLongConfig(adapter.getAdTask().getSlotKey(), "noah_extraL_duration_" + adapter.getAdnInfo().getAdnName(), defaultExpiration) * 1000;
    }

    public static long getValidityDuration(BaseAdAdapter adapter) {
        String slotKey = adapter.getAdnInfo().getSlotKey();
        long defaultValue = -1;
        String optAdType = "";
        // The numeric ad type selects the config key suffix and a default in seconds: 600 for most
        // types and 180 for splash.
        switch (adapter.getAdnInfo().getAdType()) {
            case 6:
                //激励视频
                optAdType = "reward";
                defaultValue = 600L;
                break;
            case 2:
            case 3:
            case 4:
                //横幅
                optAdType = "banner";
                defaultValue = 600L;
                break;
            case 9:
                //全屏
                optAdType = "fullscreen";
                defaultValue = 600L;
                break;
            case 5:
                //插屏
                optAdType = "intersititial";
                defaultValue = 600L;
                break;
            case 1:
                //原生
                optAdType = "native";
                defaultValue = 600L;
                break;
            case 8:
                optAdType = "draw";
                defaultValue = 600L;
                break;
            case 7:
                //开屏
                optAdType = "splash";
                defaultValue = 180L;
                break;
        }
        // For a type not listed above, the suffix stays empty and the default stays -1, which
        // gives -1000 ms; isCacheValid then accepts an ad until it is more than one second past
        // its lifetime.
        return AdContextHolder.getAdContext().getSdkConfig()
                .getLongConfig(slotKey, "noah_extral_validity_" + optAdType, defaultValue) * 1000;
    }

    /**
     * Only adn id 16 matches.
     */
    public static boolean isSpecialAdn(BaseAdAdapter adapter) {
        return adapter.getAdnInfo().getAdnId() == 16;
    }

    /**
     * Returns true when the adapter must not be sent: either it passes isSpecialAdn, or its adn id
     * appears in the comma-separated noah_extral_adnoffsend list.
     */
    public static boolean isOffSend(BaseAdAdapter adapter) {
        if (isSpecialAdn(adapter)) {
            return true;
        }
        String adnId = String.valueOf(adapter.getAdnInfo().getAdnId());
        String exlSendAdnId = adapter.getAdTask().getAdContext().getSdkConfig()
                .getStringConfig(adapter.getAdnInfo().getSlotKey(), "noah_extral_adnoffsend", "");
        // Each entry is compared by exact string equality after splitting on commas, so "3,5"
        // matches adn 5 but "3, 5" does not.
        if (StringUtil.isNotEmpty(exlSendAdnId)) {
            String[] adnIds = exlSendAdnId.split(",");
            List<String> ids = Arrays.asList(adnIds);
            if (ids.contains(adnId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A true result means the adapter may be sent.
     */
    public static boolean isLoseOffSend(BaseAdAdapter adapter) {
        // 开关开启时，过滤掉已丢失的广告
        boolean isOF = adapter.getAdTask().getAdContext().getSdkConfig().getIntConfig(adapter.getAdnInfo().getSlotKey(), "noah_extral_loseoffsend", 1) != 1;
        if (isOF) {
            return !adapter.getAdData().isAdLost();
        }
        return true;
    }

    /**
     * 从线上规则是否查找到有效的pid
     *
     * @param placementId 需要查找的pid
     * @param rules       线上配置的pid状态
     * @return 找到状态有效的pid时返回true
     */
    public static boolean hasPlacement(String placementId, JSONArray rules) {
        // Scans each rule's "adns" array in turn and stops at the first entry whose placement_id
        // equals the argument with state 1; a missing state counts as 1.
        if (rules != null && rules.length() > 0) {
            for (int i = 0; i < rules.length(); i++) {
                JSONObject object = rules.optJSONObject(i);
                JSONArray adns = object.optJSONArray("adns");
                if (adns != null && adns.length() > 0) {
                    for (int j = 0; j < adns.length(); j++) {
                        JSONObject pidObj = adns.optJSONObject(j);
                        String pid = pidObj.optString("placement_id");
                        int state = pidObj.optInt("state", 1);
                        if (pid.equals(placementId) && state == 1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 返回主次分发数量
     */
    @NonNull
    private static List<InsuranceAdCache.DistributeItem> buildSendItems(AdTask task, List<BaseAdAdapter> wrappedAdapters, boolean isFirstRound) {
        // Builds at most two items: an optional extra item for the runner-up and the main item for
        // the head, whose count is the split count.
        List<InsuranceAdCache.DistributeItem> items = new ArrayList<>();
        if (wrappedAdapters.isEmpty()) {
            return items;
        }
        // The caller sorts the list, so index 0 is the preferred adapter and index 1, when
        // present, is the runner-up it is measured against.
        BaseAdAdapter optAdapter = wrappedAdapters.get(0);
        //分发主要逻辑
        BaseAdAdapter sendAdapter = null;
        if (wrappedAdapters.size() > 1) {
            sendAdapter = wrappedAdapters.get(1);
        }
        int splitCount = 1;
        double rate = -1;
        double secondPrice = -1;
        if (sendAdapter != null) {
            secondPrice = sendAdapter.getPrice();
        }
        String config = task.getAdContext().getSdkConfig()
                .getStringConfig(task.getSlotKey(),
                        "noah_extral_strategy", "");
        // The strategy is applied only when there is a runner-up with a positive price and
        // noah_extral_strategy is set; otherwise the head is sent once.
        if (secondPrice > 0 && StringUtil.isNotEmpty(config)) {
            RunLog.i("Noah-Insurance", "insurance send config is: " + config);
            try {
                // Rate is the head's relative premium over the runner-up; prices of 12 and 10 give
                // (12-10)/10 = 0.2.
                rate = (optAdapter.getPrice() - secondPrice) / secondPrice;
                JSONArray strategies = new JSONArray(config);
                List<JSONObject> temp = new ArrayList<>();
                for (int i = 0; i < strategies.length(); i++) {
                    JSONObject o = strategies.optJSONObject(i);
                    temp.add(o);
                }
                // A sentinel whose rate is Long.MAX_VALUE and whose count is 1 ensures that some
                // threshold always matches.
                JSONObject defaultObject = new JSONObject("{\"rate\":" + Long.MAX_VALUE + ", \"count\": " + 1 + "}");
                temp.add(defaultObject);
                // Thresholds are sorted in ascending order, so the first one that rate falls below
                // decides the count. With [{"rate":0.1,"count":3},{"rate":0.5,"count":2}], a rate
                // of 0.2 gives 2, and a rate of 0.7 falls through to the sentinel's 1.
                Collections.sort(temp, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject o1, JSONObject o2) {
                        if (o1.optDouble("rate") < o2.optDouble("rate")) {
                            return -1;
                        }
                        return 1;
                    }
                });
                for (JSONObject strategy : temp) {
                    double thresholdRate = strategy.optDouble("rate");
                    if (rate < thresholdRate) {
                        RunLog.i("Noah-Insurance", "insurance send rate = " + rate + " thresholdRate = " + thresholdRate + " sendCount = " + strategy.optInt("count"));
                        splitCount = strategy.optInt("count");
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // The runner-up gets one share only when the split is above 1, this is the first round,
        // noah_extral_2nd is 1 and the runner-up is not excluded as lost. That share is taken from
        // the head, so a split of 2 becomes 1 and 1.
        if (sendAdapter != null && splitCount > 1) {
            boolean openCacheSend = task.getAdContext().getSdkConfig().getIntConfig(task.getSlotKey(), "noah_extral_2nd", 0) == 1;
            if (isFirstRound && openCacheSend && isLoseOffSend(sendAdapter)) {
                //2nd分发
                splitCount--;
                items.add(new InsuranceAdCache.DistributeItem(sendAdapter.getAdnInfo().getPlacementId(), 1, false, rate, sendAdapter.getAdnInfo().isFromCache()));
                RunLog.i("Noah-Insurance", "insurance send distribute 2nd pid = " + sendAdapter.getAdnInfo().getPlacementId());
            }
        }
        // The head's item is flagged true, and the runner-up's item false; if the head is excluded
        // as lost, only the runner-up's item, if any, remains.
        if (isLoseOffSend(optAdapter)) {
            items.add(new InsuranceAdCache.DistributeItem(optAdapter.getAdnInfo().getPlacementId(), splitCount, true, rate, optAdapter.getAdnInfo().isFromCache()));
        }
        return items;
    }

    /**
     * True only when noah_exlmultigo is exactly 1, which lets buildSendList run one round per
     * overlapping ad.
     */
    public static boolean isMultiGoEnabled(AdTask task) {
        return task.getAdContext().getSdkConfig().getIntConfig(task.getSlotKey(), "noah_exlmultigo", 0) == 1;
    }

    private static void dispatchSend(AdTask adTask, List<BaseAdAdapter> requestAds, List<BaseAdAdapter> wrappedAdapters, @NonNull final InsuranceCallback callback) {
        // A registered insurance service takes over distribution completely; without one, the
        // local buildSendList result is delivered at once on the calling thread.
        DaiInsuranceService implService = DaiManager.getInstance().getInsuranceService();
        if (implService != null) {
            implService.distribute(adTask, requestAds, wrappedAdapters, callback);
        } else {
            callback.onResult(buildSendList(adTask, requestAds, wrappedAdapters));
        }
    }

    /**
     * Filters wrappedAdapters in place, with the same checks and order as filterSendList, before
     * dispatching.
     */
    public static void sendWithCallback(AdTask task, List<BaseAdAdapter> requestAds, List<BaseAdAdapter> wrappedAdapters, @NonNull final InsuranceCallback callback) {
        List<InsuranceAdCache.DistributeItem> sendList = new ArrayList<>();
        if (!wrappedAdapters.isEmpty()) {
            //获取线上最新的pid状态值
            JSONArray rules = task.getAdContext().getSdkConfig().getPlacementStates(task.getSlotKey());
            //按照线上的pid状态，判断是否可以转接
            Iterator<BaseAdAdapter> sendIterator = wrappedAdapters.iterator();
            while (sendIterator.hasNext()) {
                BaseAdAdapter sendAdapter = sendIterator.next();
                if (sendAdapter.getAdData().getAdPriority() < 100) {
                    RunLog.i("Noah-Insurance", "insurance send remove by priority: " + sendAdapter.getAdnInfo().getAdnId() + " " + sendAdapter.getAdnInfo().getPlacementId());
                    sendIterator.remove();
                    continue;
                }
                if (!InsuranceHelper.hasPlacement(sendAdapter.getAdnInfo().getPlacementId(), rules)) {
                    RunLog.i("Noah-Insurance", "insurance send remove by invalid pid: " + sendAdapter.getAdnInfo().getAdnId() + " " + sendAdapter.getAdnInfo().getPlacementId());
                    sendIterator.remove();
                    continue;
                }
                if (sendAdapter.getAdData().getPrice() < sendAdapter.getAdData().getFloorPrice()) {
                    RunLog.i("Noah-Insurance", "insurance send remove by floor price: " + sendAdapter.getAdnInfo().getAdnId() + " " + sendAdapter.getAdnInfo().getPlacementId());
                    sendIterator.remove();
                    continue;
                }
                if (isOffSend(sendAdapter)) {
                    RunLog.i("Noah-Insurance", "insurance send remove by unsupport exl send");
                    sendIterator.remove();
                }
            }

            if (!wrappedAdapters.isEmpty()) {
                //排序
                FetchAdExecutor.sortWrappedAdapters(wrappedAdapters);

                dispatchSend(task, requestAds, wrappedAdapters, callback);
            } else {
                // When every candidate was filtered out, or none were passed in, the callback
                // still fires, with an empty list.
                callback.onResult(sendList);
            }
        } else {
            callback.onResult(sendList);
        }
    }
}
