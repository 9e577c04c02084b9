/*
 * Loads reward video ads for a slot and hands the resulting HCRewardVideoAd list to a listener.
 * loadAd checks the slot, keeps it and the listener in fields and calls AdRequester.requestAd. The
 * callback passes the response to handleResponse, which narrows it to one slot's ad list, resizes
 * image URLs and creates one ad object per non-null entry. Both the loaded list and every error
 * are posted with CommonUtils.runOnUiThread. Debug log lines are written only when the DEBUG flag
 * is set.
 */
package com.elravo.adn.huichuan.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.elravo.adn.base.net.AdRequestCallback;
import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.data.AdResponse;
import com.elravo.adn.huichuan.data.SlotAd;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.net.AdRequester;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.adn.huichuan.utils.log.HCLog;
import com.elravo.adn.huichuan.view.rewardvideo.HCRewardVideoAd;
import com.elravo.adn.huichuan.view.rewardvideo.HCRewardVideoAdListener;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.engine.AdEngine;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class RewardVideoAdLoader {

    private static final String TAG = "HCRewardVideoAdNative";
    /**
     * Captured once when the class is initialized, so later changes to the global setting do not
     * affect logging here.
     */
    private static final boolean DEBUG = HcGlobalSettings.DEBUG;

    /**
     * Both fields persist across calls. A second loadAd on the same instance replaces the listener
     * and slot that callbacks still pending from the first call will use.
     */
    private HCRewardVideoAdListener rewardVideoListener;
    private HcAdSlot adSlot;

    /**
     * 请求激励视频广告
     */
    public void loadAd(HcAdSlot hcAdSlot, @Nullable final RequestInfo requestInfo, final HCRewardVideoAdListener rewardVideoAdListener) {
        // A null listener drops the call before any field is touched.
        if (rewardVideoAdListener == null) {
            return;
        }
        // Set before the slot checks so that their errors can be reported.
        rewardVideoListener = rewardVideoAdListener;
        if (hcAdSlot == null) {
            if (DEBUG) {
                HCLog.error(TAG, "【HC】【RewardVideo】adSlot is null");
            }
            HCAdError adError = HCAdError.AD_HCADSLOT_IS_NULL;
            notifyError(adError.getCode(), adError.getMessage());
            return;
        }
        // Stored only after its null check. handleResponse later reads this field, not the
        // parameter.
        this.adSlot = hcAdSlot;
        final String slotId = this.adSlot.getSlotId();
        if (TextUtils.isEmpty(slotId)) {
            if (DEBUG) {
                HCLog.error(TAG, "【HC】【RewardVideo】slotId is null");
            }
            HCAdError adError = HCAdError.AD_SLOTID_IS_EMPTY;
            notifyError(adError.getCode(), adError.getMessage());
            return;
        }
        if (DEBUG) {
            HCLog.debug(TAG, "【HC】【RewardVideo】starting loadAd, slotId=" + slotId);
        }
        // This path passes only the slot and the request info to AdRequester.requestAd, with no
        // decrypt flag, instance id or extra map.
        AdRequester.requestAd(this.adSlot, requestInfo, new AdRequestCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse result, String originPlacementIdOrUniqueId) {
                handleResponse(slotId, result, requestInfo, originPlacementIdOrUniqueId);
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // On a timeout the fixed timeout message is sent. For any other failure, the
                // callback's second argument is passed on as the message in place of the error's
                // own text.
                if (e instanceof SocketTimeoutException) {
                    HCAdError adError = HCAdError.AD_HTTP_PROTOCOL_TIMEOUT;
                    notifyError(adError.getCode(), adError.getMessage());
                } else {
                    HCAdError adError = HCAdError.AD_HTTP_PROTOCOL_ERROR;
                    notifyError(adError.getCode(), errorMsg);
                }
            }
        });
    }

    /**
     * slotId was captured in loadAd, so matching uses the id from request time, while adSlot is
     * read from the field when the response arrives. Each failure step sends its own code with the
     * placement id or unique id appended after a colon.
     */
    private void handleResponse(final String slotId, AdResponse hcAdResponse, RequestInfo requestInfo, @Nullable String originPlacementIdOrUniqueId) {
        if (hcAdResponse == null) {
            if (DEBUG) {
                HCLog.error(TAG, "【HC】【RewardVideo】response data is null, slotId=" + slotId);
            }
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_NULL;
            notifyError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }

        final List<SlotAd> slotAdList = hcAdResponse.slotAdList;
        if (slotAdList == null || slotAdList.isEmpty()) {
            if (DEBUG) {
                HCLog.error(TAG, "【HC】【RewardVideo】response data slotAdList is null, slotId=" + slotId);
            }

            HCAdError adError = HCAdError.AD_RESPONSE_DATA_SLOTADLIST_NULL;
            notifyError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }
        SlotAd destSlotAd = null;
        //获取指定slotAd
        for (SlotAd slotAd : slotAdList) {
            // The first matching non-null entry wins. With no match, the first entry is taken even
            // if its id differs.
            if (slotAd != null && TextUtils.equals(slotAd.slotId, slotId)) {
                destSlotAd = slotAd;
                break;
            }
        }
        if (destSlotAd == null) {
            // 没有找到相应的slotId，默认取第一个
            destSlotAd = hcAdResponse.slotAdList.get(0);
        }
        if (destSlotAd == null) {
            if (DEBUG) {
                HCLog.error(TAG, "【HC】【RewardVideo】destSlotAd is null, slotId=" + slotId);
            }

            HCAdError adError = HCAdError.AD_RESPONSE_DATA_SLOTAD_NULL;
            notifyError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }

        //解析添加ad在列表中
        final List<SplashAdData> adList = destSlotAd.adList;
        if (adList == null || adList.isEmpty()) {
            if (DEBUG) {
                HCLog.error(TAG, "【HC】【RewardVideo】destSlotAd adList is null, slotId=" + slotId);
            }
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_ADLIST_NULL;
            notifyError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }
        final List<HCRewardVideoAd> rewardAdList = new ArrayList<>();
        for (SplashAdData adData : adList) {
            if (adData == null) {
                continue;
            }
            // The width comes from the requestInfo argument, not from the slot. A width of 0 or
            // less falls back to the screen width read through the application context; for
            // example, 0 on a 720 px wide screen gives 720.
            int requestImageWidth = requestInfo == null ? 0 : requestInfo.requestImageWidth;
            if (requestImageWidth <= 0) {
                requestImageWidth = CommonUtils.getScreenWidth(AdEngine.getApplicationContext());
            }
            HCAdUtil.resizeImageUrls(adData, requestImageWidth, 0);
            // After each ad object is added, loadFinalUrl is called for the same entry using the
            // slot from the field.
            HCRewardVideoAd hcRewardVideoAd = new HCRewardVideoAd(adSlot, adData);
            hcRewardVideoAd.setSid(hcAdResponse.sid);
            rewardAdList.add(hcRewardVideoAd);
            HCAdUtil.loadFinalUrl(adSlot, adData);
        }


        // Reached when every entry in the ad list was null.
        if (rewardAdList.isEmpty()) {
            if (DEBUG) {
                HCLog.error(TAG, "【HC】【RewardVideo】hcRewardVideoAdList is null, slotId=" + slotId);
            }
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_ADLIST_NULL;
            notifyError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }

        if (DEBUG) {
            HCLog.debug(TAG, "【HC】【RewardVideo】hcRewardVideoAdList is success, slotId=" + slotId);
        }

        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onAdLoaded(rewardAdList);
                }
            }
        });


    }

    private void notifyError(final int code, final String message) {
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoListener != null) {
                    rewardVideoListener.onError(code, message);
                }
            }
        });
    }
}
