/*
 * Provides static checks that decide which ad networks may be requested and which returned
 * adapters are dropped. isAdnValid runs a fixed chain of pre-request checks and stops at the first
 * one that rejects, logging which check fired. If every check passes, adnInfo.isValid() decides.
 * shouldBlockAdapter and getFilterReason apply the same five checks to returned adapters in the
 * same order: one answers yes or no, the other names a FilterReason, so keep them in step when
 * editing either. filterAdapters passes one list through floor-price, negative-feedback, shown,
 * cache and repeat stages and gathers what they report into a FilterResult.
 */
package com.elravo.sdk.business.fetchad;

import android.os.Build;

import androidx.annotation.NonNull;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.AdCacheManager2;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.downgrade.DowngradeManager;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.negative.NegativeManager;
import com.elravo.sdk.business.repeat.RepeatAdManager;
import com.elravo.sdk.config.RealTimeConfigManager;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.service.AdDetailTypeChecker;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * {brief 广告过滤工具类}
 */
public class AdFilterHelper {

    /**
     * Tag for every RunLog warning written by isAdnValid.
     */
    private static final String TAG = "SdkAdFilterHelper";

    /**
     * mediation 每次拉广告都会根据远程配置对平台进行判断是否可以请求
     */
    public static boolean isAdnValid(AdnInfo adnInfo, AdTask task) {
        // 检测广告 Adn 是否已被降级
        if (DowngradeManager.getInstance().applyAdnDowngrade(task, adnInfo.getAdnId())) {
            RunLog.w(TAG, "[Noah-Core][%s][%s] isAdnValid: adnId %d 被降级拦截", task.getSlotKey(), task.getSessionId(), adnInfo.getAdnId());
            return false;
        }

        // Checks negative feedback against the whole network before a request. After ads return,
        // shouldBlockAdapter checks negative feedback again per adapter.
        if (NegativeManager.INSTANCE.isForbiddenAdn(task, adnInfo)) {
            RunLog.w(TAG, "[Noah-Core][%s][%s] isAdnValid: adnId %d 被负反馈拦截", task.getSlotKey(), task.getSessionId(), adnInfo.getAdnId());
            return false;
        }

        // The same detail-type check runs again on returned adapters in shouldBlockAdapter and
        // getFilterReason.
        if (!AdDetailTypeChecker.isDetailTypeAllowed(adnInfo, task)) {
            RunLog.w(TAG, "[Noah-Core][%s][%s] isAdnValid: adnId %d adDetailType not in app specify list", task.getSlotKey(), task.getSessionId(), adnInfo.getAdnId());
            return false;
        }

        //过滤回传的黑名单MediationAdn
        if (RealTimeConfigManager.getInstance().blockAdn(adnInfo.getAdnId())) {
            // The real-time config block list is keyed by the numeric ID. The developer and
            // request-info block lists below compare the ID string instead.
            RunLog.w(TAG, "[Noah-Core][%s][%s] isAdnValid: adnId %d 被mediation远程拦截", task.getSlotKey(), task.getSessionId(), adnInfo.getAdnId());
            return false;
        }

        // 通过全局配置过滤广告网络
        if (isBlockedByGlobalSetting(task.getSlotKey(), adnInfo.getAdnIdString())) {
            RunLog.w(TAG, "[Noah-Core][%s][%s] isAdnValid: adnId %d 被媒体全局设置拦截", task.getSlotKey(), task.getSessionId(), adnInfo.getAdnId());
            return false;
        }

        // 指定广告网络列表，增加广告网络ID在列表中的判断
        if (task.getRequestInfo().specifyAdnList != null &&
                !task.getRequestInfo().specifyAdnList.contains(adnInfo.getAdnId())) {
            // A null specifyAdnList means no restriction. A non-null list, even an empty one,
            // rejects every network whose ID it does not contain.
            RunLog.w(TAG, "[Noah-Core][%s][%s] isAdnValid: adnId %d is not in RequestInfo.specifyAdnList", task.getSlotKey(), task.getSessionId(), adnInfo.getAdnId());
            return false;
        }

        // 32位包下5.1系统屏蔽
        if (isBlockedByLegacy51(adnInfo.getAdnId())) {
            // On API level 22 with a 32-bit ABI, every network except ID 1 is rejected here. The
            // details are in isBlockedByLegacy51.
            RunLog.w(TAG, "[Noah-Core][%s][%s] isAdnValid: adnId %d 在32位包下5.1系统被屏蔽", task.getSlotKey(), task.getSessionId(), adnInfo.getAdnId());
            return false;
        }

        // requestInfo 网络屏蔽
        if (isBlockedByRequestInfo(adnInfo.getAdnIdString(), task)) {
            RunLog.w(TAG, "[Noah-Core][%s][%s] isAdnValid: adnId %d is block by request info setting: block_adn_id_list", task.getSlotKey(), task.getSessionId(), adnInfo.getAdnId());
            return false;
        }

        // Reached only when none of the external filters rejected the network, so the AdnInfo's
        // own validity has the final say.
        return adnInfo.isValid();
    }

    /**
     * Moves every non-null adapter whose isShown() is true from the caller's list into a new list,
     * using Iterator.remove so the caller's list shrinks in place. The list must therefore be
     * mutable. Null entries stay behind. Example: [A shown, B, C shown] leaves [B] and returns [A,
     * C].
     */
    private static List<BaseAdAdapter> extractFlaggedAdapters(@NonNull List<BaseAdAdapter> adnControllerList) {
        List<BaseAdAdapter> flaggedAdapters = new ArrayList<>();

        if (adnControllerList.size() > 0) {
            Iterator<BaseAdAdapter> it = adnControllerList.iterator();

            while (it.hasNext()) {
                BaseAdAdapter adnController = it.next();
                if (adnController != null && adnController.isShown()) {
                    it.remove();
                    flaggedAdapters.add(adnController);
                }
            }
        }

        return flaggedAdapters;
    }


    /**
     * Removes, in place, every adapter whose price is NaN or below its own AdnInfo floor price. A
     * price equal to the floor is kept. Example: with a floor of 1.5, a price of 1.5 stays and
     * 1.49 is removed.
     */
    private static void removeUnprofitableAdapters(@NonNull List<BaseAdAdapter> adnControllerList) {
        if (adnControllerList.size() > 0) {
            Iterator<BaseAdAdapter> it = adnControllerList.iterator();
            while (it.hasNext()) {
                BaseAdAdapter adnController = it.next();
                final double adPrice = adnController.getPrice();

                //广告价格为NaN或者广告价格小于最低选择价格，过滤
                if (Double.isNaN(adPrice) || adPrice < adnController.getAdnInfo().getFloorPrice()) {
                    it.remove();
                }
            }
        }
    }

    // 开发者配置过滤 黑名单
    public static boolean isBlockedByGlobalSetting(String slotKey, String adnIdString) {
        // Blocks only when two conditions hold: the developer's SDK block list contains the ID
        // string, and the per-slot server switch noah_enable_local_adn_block equals 1. The switch
        // defaults to 1 when unset, so the server can disable the local block list for a slot by
        // sending any other value.
        return StringUtil.isInList(AdContextHolder.getAdContext().getSdkConfig().getBlockAdnList(), adnIdString) && AdContextHolder.getAdContext().getServerConfig().getIntByKey(slotKey, "noah_enable_local_adn_block", 1) == 1;
    }

    //requestInfo 广告网络屏蔽
    private static boolean isBlockedByRequestInfo(String adnIdString, AdTask adTask) {
        // Reads the comma-separated block_adn_id_list from the request's app params. A null map or
        // an empty value means nothing is blocked. Otherwise each split entry is compared with the
        // ID string through StringUtil.equals, and the first match blocks.
        Map<String ,String> map = adTask.getRequestInfo().appParams;
        if (map == null) {
            return false;
        }
        String blockAdnIdList = adTask.getRequestInfo().appParams.get("block_adn_id_list");
        if (StringUtil.isEmpty(blockAdnIdList)) {
            return false;
        }
        String[] blockAdnIds = blockAdnIdList.split(",");
        for(String id:blockAdnIds){
            if(StringUtil.equals(id,adnIdString)){
                return true;
            }
        }
        return false;
    }

    /**
     * 广告返回时判定是否应该拦截
     *  1.是否被负反馈拦截
     *  2.是否精细化拦截
     */
    public static boolean shouldBlockAdapter(AdTask task, BaseAdAdapter adapter) {
        //负反馈拦截
        if (NegativeManager.INSTANCE.isForbiddenAd(adapter)) {
            return true;
        }

        // An adapter that the cache manager reports as available is blocked. getFilterReason
        // reports the same case as CACHE_BLOCKED.
        if (AdCacheManager2.getInstance().isAdAvailable(adapter)) {
            return true;
        }

        if (!AdDetailTypeChecker.isDetailTypeAllowed(adapter.getAdnInfo(), task)) {
            return true;
        }

        //过滤回传的黑名单MediationAdn
        if (RealTimeConfigManager.getInstance().blockAdn(adapter.getAdnInfo().getAdnId())) {
            // Only a repeat-model lookup remains after this check. A non-null model means the
            // adapter has already been polled, and it is blocked.
            return true;
        }

        //过滤被重复轮询过的广告
        return RepeatAdManager.getInstance().findRepeatModel(adapter) != null;

    }

    /**
     * ID 1 always passes. Any other ID is blocked only when SDK_INT is exactly 22 and
     * Build.CPU_ABI appears among the device's supported 32-bit ABIs. Every other API level
     * passes.
     */
    private static boolean isBlockedByLegacy51(int index) {
        if (index == 1) {
            return false;
        }

        if (Build.VERSION.SDK_INT == 22) {
            List<String> list = Arrays.asList(Build.SUPPORTED_32_BIT_ABIS);

            return list.contains(Build.CPU_ABI);
        }
        return false;
    }

    /**
     * 广告过滤原因
     */
    public @interface FilterReason {
        // 无过滤
        int NONE = 0;
        // 负反馈
        int NEGATIVE_FEEDBACK = 1;
        // 缓存
        int CACHE_BLOCKED = 2;
        // 指定
        int SPECIFY_MISMATCH = 3;
        // 远程拦截
        int REMOTE_BLOCKED = 4;
        // 重复拦截
        int REPEATED = 5;

    }

    /**
     * {brief 简单返回广告字段过滤原因}
     */
    @FilterReason
    public static int getFilterReason(AdTask task, BaseAdAdapter adapter) {
        //负反馈拦截
        if (NegativeManager.INSTANCE.isForbiddenAd(adapter)) {
            // The checks run in the same order as in shouldBlockAdapter, so the first one that
            // fires picks the reason. For example, an adapter that is both negatively fed back and
            // repeated reports NEGATIVE_FEEDBACK.
            return FilterReason.NEGATIVE_FEEDBACK;
        }

        if (AdCacheManager2.getInstance().isAdAvailable(adapter)) {
            return FilterReason.CACHE_BLOCKED;
        }

        if (!AdDetailTypeChecker.isDetailTypeAllowed(adapter.getAdnInfo(), task)) {
            return FilterReason.SPECIFY_MISMATCH;
        }

        //过滤回传的黑名单MediationAdn
        if (RealTimeConfigManager.getInstance().blockAdn(adapter.getAdnInfo().getAdnId())) {
            return FilterReason.REMOTE_BLOCKED;
        }

        //过滤被重复轮询过的广告
        if (RepeatAdManager.getInstance().findRepeatModel(adapter) != null) {
            return FilterReason.REPEATED;
        }

        // NONE is returned in exactly the cases where shouldBlockAdapter returns false, because
        // both methods run identical checks.
        return FilterReason.NONE;
    }

    /**
     * Carries the outputs of filterAdapters. repeatFlag and repeatAdapters come from
     * RepeatAdManager's fill result. biddingFlag holds the floor-price filter's return value. The
     * fields are public and mutable.
     */
    public static class FilterResult {
        public boolean repeatFlag;
        public List<BaseAdAdapter> repeatAdapters;
        // 已存入过缓存的
        public List<BaseAdAdapter> cacheFilteredAdapters;
        // 已被展示过的
        public List<BaseAdAdapter> flaggedAdapters;
        public boolean biddingFlag;

        public FilterResult(boolean repeatFlag, List<BaseAdAdapter> repeatAdapters, List<BaseAdAdapter> cacheFilteredAdapters,
                            List<BaseAdAdapter> flaggedAdapters, boolean biddingFlag) {
            this.repeatFlag = repeatFlag;
            this.repeatAdapters = repeatAdapters;
            this.cacheFilteredAdapters = cacheFilteredAdapters;
            this.flaggedAdapters = flaggedAdapters;
            this.biddingFlag = biddingFlag;
        }
    }

    /**
     * The caller's adapter list is changed in place, so it must be mutable. In particular,
     * extractFlaggedAdapters has already removed shown adapters before the cache and repeat stages
     * receive the list.
     */
    public static FilterResult filterAdapters(AdTask task, List<BaseAdAdapter> adapters) {
        //一轮广告过滤黑名单底价
        final boolean floorPriceFlag = AdFloorPriceFilter.filterByFloorPrice(task, adapters);


        //filter负反馈广告
        NegativeManager.INSTANCE.filterNegativeAdapter(adapters);

        //过滤已经展示的广告
        List<BaseAdAdapter> flaggedAdapters = extractFlaggedAdapters(adapters);

        //过滤已经缓存的广告
        List<BaseAdAdapter> cacheBlockedAdapters = AdCacheManager2.getInstance().filterAds(adapters);

        //过滤重复广告
        RepeatAdManager.FillResult fillResult = RepeatAdManager.getInstance().filterRepeatAds(task.getSlotKey(), adapters);

        // Note the field mapping: stopFill becomes repeatFlag, and the floor-price result becomes
        // biddingFlag.
        return new FilterResult(fillResult.stopFill, fillResult.repeatAds, cacheBlockedAdapters, flaggedAdapters, floorPriceFlag);
    }

}
