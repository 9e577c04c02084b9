/*
 * Requests feed ads for one slot, turns the matching slot's ad data into HCFeedAd objects and
 * reports the outcome to a listener. requestFeedAd checks its inputs, stores the listener in a
 * field and starts an asynchronous request. The success callback runs handleResponse, and the
 * failure callback maps the exception to an error code. The loaded list and every error are posted
 * through CommonUtils.runOnUiThread. The forbidden flag is the one exception: it is reported
 * directly from handleResponse.
 */
package com.elravo.adn.huichuan.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.net.AdRequestCallback;
import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.data.AdResponse;
import com.elravo.adn.huichuan.data.SlotAd;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.net.AdRequester;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.adn.huichuan.view.feed.HCFeedAd;
import com.elravo.adn.huichuan.view.feed.HCFeedAdListener;
import com.elravo.api.RequestInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedAdRequester {

    /**
     * Shared by notifyError and handleResponse, and read when each posted runnable runs rather
     * than when it was queued. A second requestFeedAd call on the same instance replaces it, so
     * results still pending from the first call reach the newer listener.
     */
    private HCFeedAdListener feedListener;

    /**
     * 请求feed广告
     */
    public void requestFeedAd(final Context context, boolean isResponseDecrypt, @Nullable String instanceId, @Nullable final HcAdSlot adSlot, @Nullable final RequestInfo requestInfo,
                              @Nullable Map<String, String> extra, HCFeedAdListener feedAdListener) {
        // With no listener there is nowhere to report, so the call is dropped silently and the
        // field keeps its previous value.
        if (feedAdListener == null) {
            return;
        }
        // Stored before the slot checks so that those checks can report through notifyError.
        feedListener = feedAdListener;
        if (adSlot == null) {
            HCAdError adError = HCAdError.AD_HCADSLOT_IS_NULL;
            notifyError(adError.getCode(), adError.getMessage());
            return;
        }
        if (TextUtils.isEmpty(adSlot.getSlotId())) {
            HCAdError adError = HCAdError.AD_SLOTID_IS_EMPTY;
            notifyError(adError.getCode(), adError.getMessage());
            return;
        }
        // The extra map, the decrypt flag and instanceId go to the requester unchanged; the
        // callback here only routes the outcome.
        AdRequester.requestAdAsync(adSlot, requestInfo, isResponseDecrypt, instanceId, extra, new AdRequestCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse result, String originPlacementIdOrUniqueId) {
                handleResponse(context, result, adSlot, originPlacementIdOrUniqueId);
            }

            @Override
            public void onFailure(Throwable e, String instanceId) {
                Log.d("NoahTmpDebug", "" + instanceId);
                HCAdError adError;
                // A SocketTimeoutException maps to the timeout error. Any other throwable maps to
                // the generic protocol error with its fixed message.
                if (e instanceof SocketTimeoutException) {
                    adError = HCAdError.AD_HTTP_PROTOCOL_TIMEOUT;
                } else {
                    adError = HCAdError.AD_HTTP_PROTOCOL_ERROR;
                }
                notifyError(adError.getCode(), adError.getMessage());

            }
        });
    }

    /**
     * Narrows the response down to one slot's ad list. A null response, an empty slot list, no
     * usable slot and an empty ad list each end with their own error code, with the placement id
     * or unique id appended to the message. A null id is appended as the text null.
     */
    private void handleResponse(final Context context, AdResponse adResponse, @NonNull final HcAdSlot adSlot, @Nullable String originPlacementIdOrUniqueId) {
        if (adResponse == null) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_NULL;
            notifyError(adError.getCode(), adError.getMessage() + "" + originPlacementIdOrUniqueId);
            return;
        }
        final List<SlotAd> slotAdList = adResponse.slotAdList;
        if (slotAdList == null || slotAdList.isEmpty()) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_SLOTADLIST_NULL;
            notifyError(adError.getCode(), adError.getMessage() + "" + originPlacementIdOrUniqueId);
            return;
        }
        SlotAd destSlotAd = null;
        //获取指定slotAd
        for (SlotAd slotAd : slotAdList) {
            // Null entries are skipped, and the first entry whose slotId equals the requested one
            // wins; later duplicates are ignored.
            if (slotAd != null && TextUtils.equals(slotAd.slotId, adSlot.getSlotId())) {
                destSlotAd = slotAd;
                break;
            }
        }
        if (destSlotAd == null) {
            // 没有找到相应的slotId，默认取第一个
            destSlotAd = adResponse.slotAdList.get(0);
        }
        // Reached only when no entry matched and the first entry of the list is itself null.
        if (destSlotAd == null) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_SLOTAD_NULL;
            notifyError(adError.getCode(), adError.getMessage() + "" + originPlacementIdOrUniqueId);
            return;
        }

        // Only the exact string "1" reports forbidden, and it is reported as true before any ad is
        // parsed. Loading continues afterwards, and this call is made on the current thread, not
        // posted.
        if (destSlotAd.adExtInfo != null) {
            String adForbidden = destSlotAd.adExtInfo.adForbidden;
            if (adForbidden != null && feedListener != null) {
                if (adForbidden.equals("1")) {
                    feedListener.onAdForbidden(true);
                }
            }
        }


        //解析添加ad在列表中
        final List<SplashAdData> adList = destSlotAd.adList;
        if (adList == null || adList.isEmpty()) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_ADLIST_NULL;
            notifyError(adError.getCode(), adError.getMessage() + "" + originPlacementIdOrUniqueId);
            return;
        }
        final List<HCFeedAd> feedAds = new ArrayList<>();
        for (SplashAdData adData : adList) {
            // The width comes from the slot's own RequestInfo, not the requestInfo argument of
            // requestFeedAd. A missing info or a width of 0 or less falls back to the screen
            // width; for example, -1 on a 1080 px screen resizes to 1080.
            RequestInfo info = adSlot.getRequestInfo();
            int requestImageWidth = info == null ? 0 : info.requestImageWidth;
            if (requestImageWidth <= 0){
                requestImageWidth = CommonUtils.getScreenWidth(context);
            }
            HCAdUtil.resizeImageUrls(adData, requestImageWidth, 0);
            if (adData == null) {
                continue;
            }
            // Each ad is given the full size of the ad list, which counts any null entries skipped
            // above. For example, a list of 3 with one null yields 2 HCFeedAd objects, each told
            // 3.
            HCFeedAd feedAd = new HCFeedAd(adSlot, adData, adList.size());
            feedAd.setSid(adResponse.sid);
            feedAds.add(feedAd);
        }
        // The list is empty if every entry was null, and it is still delivered through onAdLoaded
        // rather than as an error.
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (feedListener != null) {
                    feedListener.onAdLoaded(feedAds);
                }
            }
        });
    }


    private void notifyError(final int code, final String message) {
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (feedListener != null) {
                    feedListener.onError(code, message);
                }
            }
        });
    }

}
