/*
 * Decides whether an ad network placement may be requested. It compares counters and timestamps
 * stored in AdCacheFacade with the limits in its AdnInfo and with switches from the task's switch
 * provider. checkFrequency runs the show count, send count, show interval, no-fill and low-price
 * checks in that order and returns the error of the first one that fails; passesBasicLimits runs
 * only the first three. The two exl checks also write back to AdCacheFacade, clearing expired
 * silence windows and opening new ones.
 */
package com.elravo.sdk.business.frequently;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.dao.AdCacheFacade;
import com.elravo.sdk.util.LogUtil;

public class AdFrequentManager {

    private static final String TAG = "AdFrequentManager";

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance lazily.
     */
    static class InstanceHolder {
        static AdFrequentManager instance = new AdFrequentManager();
    }

    private AdFrequentManager() {

    }

    public static AdFrequentManager getInstance() {
        return AdFrequentManager.InstanceHolder.instance;
    }

    /**
     * 检查广告频控，频控不通过则不能调用广告请求
     */
    public AdError checkFrequency(@Nullable AdnController clientIpSource, AdTask adTask) {

        // A null controller counts as passing, and no check is run.
        if (clientIpSource == null) {
            return AdError.SUCCESS;
        }

        // 检查频控开关流控开关
        boolean frequentLimit = adTask.getAdContext().getSwitchProvider().getInt(clientIpSource.getAdnInfo().getSlotKey(), clientIpSource.getAdnInfo().getAdnId(), "frequent_open", 1) != 1;
        // Checks run only when the frequent_open switch for this slot and adn is 1, which is also
        // the default. Any other value, for example 0, returns SUCCESS at once.
        if (frequentLimit) {
            return AdError.SUCCESS;
        }
        // 检查展示频次
        if (!checkShowCount(clientIpSource, adTask)) {
            return AdError.ADN_FREQUENT_SHOW_COUNT;
        }

        // 检查请求频次
        if (!checkSendCount(clientIpSource, adTask)) {
            return AdError.ADN_FREQUENT_SEND_COUNT;
        }

        // 检查展示间隔
        if (!checkShowInterval(clientIpSource, adTask)) {
            return AdError.ADN_FREQUENT_SHOW_INTERVAL;
        }

        // 检查是否exl返回ref没填充
        if (!checkExlNoFill(clientIpSource, adTask)) {
            return AdError.ADN_FREQUENT_EXL_NOFILL;
        }

        // 检查是否exl的价格小于底价
        if (!checkExlPrice(clientIpSource, adTask)) {
            return AdError.ADN_FREQUENT_EXL_PRICE;
        }

        return AdError.SUCCESS;
    }

    /**
     * 判断是否满足基本频控要求
     */
    public boolean passesBasicLimits(@NonNull AdnController clientIpSource, AdTask adTask) {
        // Applies the same three limits as checkFrequency, but without the null check, the
        // frequent_open switch or the exl checks. The && operators stop at the first limit that
        // fails.
        return checkShowCount(clientIpSource, adTask) &&
                checkSendCount(clientIpSource, adTask) &&
                checkShowInterval(clientIpSource, adTask);
    }

    /**
     * 检查是否超过展示频次限制.配置为负数则代表无限制.
     */
    private boolean checkShowCount(@NonNull AdnController clientIpSource, AdTask adTask) {
        long impressionLimitHourly = clientIpSource.getAdnInfo().getImpressionLimitHourly();
        long impressionLimitDaily = clientIpSource.getAdnInfo().getImpressionLimitDaily();
        // A negative limit means no limit; when both limits are negative, the stored counts are
        // not read at all.
        if (impressionLimitHourly < 0 && impressionLimitDaily < 0) {
            return true;
        }
        // Counts ad_show records for this slot and placement. Index 0 of the result pairs with the
        // 3600000 ms window and index 1 with the 86400000 ms window.
        int[] showCount = AdCacheFacade.getInstance().countShows(clientIpSource.getAdnInfo().getSlotKey(),
                "ad_show", clientIpSource.getAdnInfo().getPlacementId(),
                new long[]{3600000L, 86400000L});
        int hourCount = showCount[0];
        int dayCount = showCount[1];
        LogUtil.d("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "show" + " hour : " + hourCount + "/" + impressionLimitHourly + "day : " + dayCount + "/" + impressionLimitDaily + " adnId = " + clientIpSource.getAdnInfo().getAdnId() + " pid = " + clientIpSource.getAdnInfo().getPlacementId());
        // 检查展示
        boolean showHourFilter = impressionLimitHourly < 0 || hourCount < impressionLimitHourly;
        boolean showDayFilter = impressionLimitDaily < 0 || dayCount < impressionLimitDaily;
        // A count equal to its limit blocks: an hourly limit of 5 with 5 shows gives 5 < 5, which
        // is false. Both windows must pass.
        return showHourFilter && showDayFilter;
    }

    /**
     * 检查是否超过请求频次控制。配置为负数代表不进行频控
     */
    private boolean checkSendCount(@NonNull AdnController clientIpSource, AdTask adTask) {
        long requestLimitHourly = clientIpSource.getAdnInfo().getRequestLimitHourly();
        long requestLimitDaily = clientIpSource.getAdnInfo().getRequestLimitDaily();
        if (requestLimitHourly < 0 && requestLimitDaily < 0) {
            //不进行频控
            return true;
        }
        // Uses the same counting over ad_send records, so request limits are tracked apart from
        // show limits.
        int[] sendCount = AdCacheFacade.getInstance().countShows(clientIpSource.getAdnInfo().getSlotKey(),
                "ad_send", clientIpSource.getAdnInfo().getPlacementId(),
                new long[]{3600000L, 86400000L});
        int hourCount = sendCount[0];
        int dayCount = sendCount[1];
        LogUtil.d("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "send" + " hour : "
                + hourCount + "/" + requestLimitHourly + " day : "
                + dayCount + "/" + requestLimitDaily + " adnId = "
                + clientIpSource.getAdnInfo().getAdnId() + " pid = " + clientIpSource.getAdnInfo().getPlacementId());
        // 检查请求频次控制
        boolean requestHourFilter = requestLimitHourly < 0 || hourCount < requestLimitHourly;
        boolean requestDayFilter = requestLimitDaily < 0 || dayCount < requestLimitDaily;
        // Uses the same strict less-than rule as shows: a daily limit of 0 blocks once the count
        // is 0 or more.
        return requestHourFilter && requestDayFilter;
    }

    /**
     * 检查是否超过展示间隔限制
     */
    private boolean checkShowInterval(@NonNull AdnController clientIpSource, AdTask adTask) {
        long showInterval = clientIpSource.getAdnInfo().getImpressionPeriod();
        // A negative period turns this check off.
        if (showInterval < 0) {
            //不进行频控
            return true;
        }
        long lastShowTime = AdCacheFacade.getInstance().getLastShowTime(clientIpSource.getAdnInfo().getSlotKey(), clientIpSource.getAdnInfo().getPlacementId());
        LogUtil.d("Noah-Core", adTask.getSessionId(), adTask.getSlotKey(), TAG, "showInterval = " + showInterval + " lastShowTime = " + lastShowTime + " interval = " + (System.currentTimeMillis() - lastShowTime) + " adnId = " + clientIpSource.getAdnInfo().getAdnId() + " pid = " + clientIpSource.getAdnInfo().getPlacementId());
        // Passes once the time since the last recorded show reaches the period. With a period of
        // 30000 ms and a show 10000 ms ago, 10000 >= 30000 is false, so the check blocks.
        return System.currentTimeMillis() - lastShowTime >= showInterval;
    }

    /**
     * 检查是exl返回ref没填充
     */
    private boolean checkExlNoFill(@NonNull AdnController clientIpSource, AdTask adTask) {

        // The storage calls below use the task's slot key, while the switch lookup in
        // checkFrequency uses the adn's slot key.
        String slotKey = adTask.getSlotKey();
        String pid = clientIpSource.getAdnInfo().getPlacementId();
        // The pidnofill_norq_switch defaults to 0, so this check is off unless it is set to 1.
        boolean exlNoFill = adTask.getAdContext().getSwitchProvider().getInt(slotKey, clientIpSource.getAdnInfo().getAdnId(), "pidnofill_norq_switch", 0) == 1;
        if (exlNoFill) {
            // 检查是否处于exl广告永久没填充期间
            if (AdCacheFacade.getInstance().getNoFillTime(slotKey, pid) > System.currentTimeMillis()) {
                RunLog.i("Noah-Exl", adTask.getSlotKey() + " stop load adn by exl adn always no fill: " + clientIpSource.getAdnInfo().getAdnId() + " " + clientIpSource.getAdnInfo().getPlacementId());
                return false;
            } else {
                AdCacheFacade.getInstance().clearNoFill(slotKey, pid);
            }
            //检查是否到底价静默静默期
            if (AdCacheFacade.getInstance().getBidNoFillTime(slotKey, pid) > System.currentTimeMillis()) {
                return true;
            }
            //是否静默
            boolean isNoFill = AdCacheFacade.getInstance().isNoFillLimited(slotKey, pid);
            if (isNoFill) {
                RunLog.i("Noah-Exl", adTask.getSlotKey() + " stop load adn by exl adn always no fill and into slient time: " + clientIpSource.getAdnInfo().getAdnId() + " " + clientIpSource.getAdnInfo().getPlacementId());
                // Reaching the no-fill limit opens a window through markNoFill and blocks this
                // call.
                AdCacheFacade.getInstance().markNoFill(slotKey, pid);
            }
            return !isNoFill;
        }
        return true;
    }

    /**
     * 检查是exl广告的价格小于底价
     */
    private boolean checkExlPrice(@NonNull AdnController clientIpSource, AdTask adTask) {

        String slotKey = adTask.getSlotKey();
        String pid = clientIpSource.getAdnInfo().getPlacementId();
        // The pidbid_norq_switch is read with the adn's slot key and defaults to 0, which leaves
        // the check off.
        boolean exlBid = adTask.getAdContext().getSwitchProvider().getInt(clientIpSource.getAdnInfo().getSlotKey(), clientIpSource.getAdnInfo().getAdnId(), "pidbid_norq_switch", 0) == 1;
        if (exlBid) {
            // 检查是否处于exl广告价格低于底价的静默期内
            if (AdCacheFacade.getInstance().getBidNoFillTime(slotKey, pid) > System.currentTimeMillis()) {
                RunLog.i("Noah-Exl", adTask.getSlotKey() + " stop load adn by exl adn price too low: " + clientIpSource.getAdnInfo().getAdnId() + " " + clientIpSource.getAdnInfo().getPlacementId());
                return false;
            } else {
                AdCacheFacade.getInstance().clearBidNoFill(slotKey, pid);
            }
            // 检查是否要开始打静默期
            boolean isNoFill = AdCacheFacade.getInstance().isBidBelowAvailable(slotKey, pid);
            if (isNoFill) {
                RunLog.i("Noah-Exl", adTask.getSlotKey() + " stop load adn by exl adn price too low and into slient time: " + clientIpSource.getAdnInfo().getAdnId() + " " + clientIpSource.getAdnInfo().getPlacementId());
                // Meeting the below-floor condition opens a new window through markBidNoFill and
                // blocks this call.
                AdCacheFacade.getInstance().markBidNoFill(slotKey, pid);
            }
            return !isNoFill;
        }
        return true;
    }
}
