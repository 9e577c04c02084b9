/*
 * Loads splash ads for one slot. loadAd checks the slot and sends an asynchronous ad request.
 * handleResponse then picks the matching slot entry and wraps each ad record in a SplashAd. For
 * display, downloadAndShow preloads the first ad's media, decodes its local image into a bitmap on
 * a worker and reports the whole list. For cache-only requests, prepareAds keeps the preloadable
 * records, preloads each one and reports once all have answered. Each loadAd call overwrites the
 * single listener field, and notifyError carries the errors, so callbacks from a request still
 * pending reach whichever listener was set last.
 */
package com.elravo.adn.huichuan.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.elravo.adn.base.net.RequestCallback;
import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.base.utils.NetworkUtils;
import com.elravo.adn.extend.utils.ImageUtils;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.data.AdResponse;
import com.elravo.adn.huichuan.data.SlotAd;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.net.AdRequester;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.adn.huichuan.utils.ResultCallback;
import com.elravo.adn.huichuan.utils.SplashImagePreloader;
import com.elravo.adn.huichuan.utils.log.HCLog;
import com.elravo.adn.huichuan.view.splash.SplashAd;
import com.elravo.adn.huichuan.view.splash.SplashAdListener;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashAdLoader {

    private static final String TAG = "HCSplashAd";
    /**
     * Gates the verbose HCLog output and is copied from HcGlobalSettings.DEBUG when the class is
     * initialised.
     */
    private static final boolean DEBUG = HcGlobalSettings.DEBUG;

    @NonNull
    private final Context mContext;

    /**
     * Read when each callback runs, not when it is created, so a later loadAd call redirects
     * results of earlier requests that are still pending.
     */
    private SplashAdListener splashListener;

    public SplashAdLoader(@NonNull Context context) {
        mContext = context;
    }

    /**
     * @param adSlot      The ad slot
     * @param isOnlyCache If true, all cacheable ads are preloaded instead of loading the first one for display
     * @param requestInfo Extra information
     */
    public void loadAd(@NonNull final HcAdSlot adSlot, final boolean isOnlyCache, @Nullable RequestInfo requestInfo, SplashAdListener splashAdListener) {
        // With no listener no result could be delivered, so nothing is requested and nothing is
        // reported.
        if (null == splashAdListener) {
            return;
        }
        // Stored before any check so that the empty slot id error below can reach this listener.
        splashListener = splashAdListener;
        String slotId = adSlot.getSlotId();
        if (TextUtils.isEmpty(slotId)) {
            if (DEBUG) {
                HCLog.e(TAG, "【HC】【SplashAd】slotId is null");
            }
            notifyError(HCAdError.AD_SLOTID_IS_EMPTY);
            return;
        }

        if (DEBUG) {
            HCLog.d(TAG, "【HC】【SplashAd】starting loadAd, slotId=" + slotId);
        }

        final HashMap<String, String> strategyParams = new HashMap<>();
        // Only one strategy parameter is sent; see fillStrategyParams for how an absent slot is
        // handled.
        fillStrategyParams(adSlot, strategyParams);

        AdRequester.requestAdAsync(
                adSlot,
                requestInfo,
                isOnlyCache,
                adSlot.getAppName(),
                strategyParams,
                new RequestCallback<AdResponse>() {
                    @Override
                    public void onSuccess(AdResponse data, String extra) {
                        // isOnlyCache picks between the caching and the display path, and extra is
                        // appended to any response error message.
                        handleResponse(isOnlyCache, data, adSlot, extra);
                    }

                    @Override
                    public void onFailure(Throwable error, String msg) {
                        HCAdError adError;
                        // A socket timeout maps to the timeout error; any other throwable, null
                        // included, maps to the generic protocol error.
                        if (error instanceof SocketTimeoutException) {
                            adError = HCAdError.AD_HTTP_PROTOCOL_TIMEOUT;
                        } else {
                            adError = HCAdError.AD_HTTP_PROTOCOL_ERROR;
                        }
                        // A non-empty message from the request layer replaces the error's message;
                        // otherwise the error keeps the message it already has.
                        if (StringUtil.isNotEmpty(msg)) {
                            adError.setMessage(msg);
                        }
                        notifyError(adError);
                    }
                }
        );
    }

    /**
     * Checks the response layer by layer (response, slot list, chosen slot, ad list, wrapped ads)
     * and reports a distinct error with extra appended at the first empty layer, then branches on
     * isOnlyCache.
     */
    private void handleResponse(final boolean isOnlyCache, final AdResponse data, @NonNull final HcAdSlot adSlot, @Nullable String extra) {
        if (data == null) {
            notifyError(HCAdError.AD_RESPONSE_DATA_NULL.appendErrorMessage(extra));
            return;
        }
        List<SlotAd> slotAdList = data.slotAdList;
        if (slotAdList == null || slotAdList.isEmpty()) {
            notifyError(HCAdError.AD_RESPONSE_DATA_SLOTADLIST_NULL.appendErrorMessage(extra));
            return;
        }
        SlotAd slotAd = null;
        // Prefers the entry whose slotId equals the requested slot id, skipping null entries.
        for (SlotAd slotAdData : slotAdList) {
            if (slotAdData != null && TextUtils.equals(slotAdData.slotId, adSlot.getSlotId())) {
                slotAd = slotAdData;
                break;
            }
        }
        // With no match the first entry is used even if its slotId differs, and a null first entry
        // falls through to the error below.
        if (slotAd == null) {
            slotAd = data.slotAdList.get(0);
        }
        if (slotAd == null) {
            notifyError(HCAdError.AD_RESPONSE_DATA_SLOTAD_NULL.appendErrorMessage(extra));
            return;
        }
        List<SplashAdData> adList = slotAd.adList;
        if (adList == null || adList.isEmpty()) {
            notifyError(HCAdError.AD_RESPONSE_DATA_ADLIST_NULL.appendErrorMessage(extra));
            return;
        }

        final List<SplashAd> ads = new ArrayList<>();
        for (SplashAdData one : adList) {
            if (one != null) {
                // Target width is the requested image width when positive, otherwise the screen
                // width; a null request info or a width of 0 gives, for example, 1080 on a
                // 1080-pixel-wide screen.
                int width = adSlot.getRequestInfo() == null ? 0 : adSlot.getRequestInfo().requestImageWidth;
                if (width <= 0) {
                    width = CommonUtils.getScreenWidth(mContext);
                }
                // Called on the data record itself with the chosen width and 0, so prepareAds,
                // which rebuilds SplashAds from adList, works on the same processed records.
                HCAdUtil.resizeImageUrls(one, width, 0);
                ads.add(new SplashAd(adSlot, one));
            }
        }
        // Reached only when every record in adList was null.
        if (ads.isEmpty()) {
            notifyError(HCAdError.AD_MEMORY_DATA_SLOTAD_NULL.appendErrorMessage(extra));
            return;
        }
        // The cache path ignores the wrapped list and works from the raw records, which it filters
        // in place.
        if (isOnlyCache) {
            prepareAds(adList, adSlot);
        } else {
            downloadAndShow(ads);
        }
    }

    /**
     * Download and display result callbacks
     */
    private void downloadAndShow(List<SplashAd> ads) {
        // Only the first ad's media is preloaded and decoded, yet the whole list is reported; the
        // list is non-empty because handleResponse checked it.
        final SplashAd splashAd = ads.get(0);
        // Load and download start share one moment, and the download end is stamped when the
        // preload callback fires, whether it succeeded or not.
        splashAd.setLoadStartTime(System.currentTimeMillis());
        splashAd.setDownloadStartTime(System.currentTimeMillis());
        SplashImagePreloader.preloadSplashImages(splashAd, mContext, new ResultCallback<List<Pair<String, String>>>() {
            @Override
            public void onResult(final boolean success, @Nullable final List<Pair<String, String>> errorInfo) {
                splashAd.setDownloadEndTime(System.currentTimeMillis());
                if (success) {
                    final String localPath;
                    // For video ads the cover image is shown, so the cover URL's local file is
                    // decoded instead of the image URL's.
                    if (splashAd.isVideo()) {
                        localPath = ImageUtils.getLocalPath(mContext, splashAd.getCoverUrl());
                    } else {
                        localPath = ImageUtils.getLocalPath(mContext, splashAd.getImageUrl());
                    }
                    // Decoding runs through ThreadUtil.execute and the callback is then handed on
                    // with ThreadUtil.post, so onAdLoaded fires only after setBitmap, with
                    // whatever decodeLocalImage returned.
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = SdkImgLoader.getInstance().decodeLocalImage(localPath, null);
                            splashAd.setBitmap(bitmap);
                            ThreadUtil.post(2, new Runnable() {
                                @Override
                                public void run() {
                                    if (splashListener != null) {
                                        splashListener.onAdLoaded(ads);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    LogUtil.e("Noah-Core", TAG, "hc splash resource error");
                    // The preloader's error details travel with the download error as its extra
                    // info.
                    HCAdError adError = HCAdError.AD_IMAGE_DOWNLOAD_ERROR;
                    adError.setErrorExtInfo(errorInfo);
                    notifyError(adError);
                }
            }
        });
    }

    /**
     * Preload and display result callbacks
     */
    private void prepareAds(List<SplashAdData> dataList, @NonNull final HcAdSlot adSlot) {
        // Filters the list in place, which also changes the slot's adList: null records, records
        // without adContent and records whose preloadType is neither "1" nor "2" are removed, so
        // types "1", "3", "2" leave two records.
        for (Iterator<SplashAdData> iterator = dataList.iterator(); iterator.hasNext(); ) {
            SplashAdData one = iterator.next();
            if (one == null || one.adContent == null) {
                iterator.remove();
            } else {
                String preloadType = one.preloadType;
                if (!"1".equals(preloadType) && !"2".equals(preloadType)) {
                    iterator.remove();
                }
            }
        }
        if (dataList.isEmpty()) {
            notifyError(HCAdError.AD_DATA_IS_INVALIDATE);
            return;
        }
        // Each preload callback increments the counter, and the one that reaches dataList.size()
        // sends the single final result.
        final AtomicInteger counter = new AtomicInteger(0);
        // Successful ads are collected in the order their preloads finish, not in the order of
        // dataList.
        final List<SplashAd> ads = new ArrayList<>();
        final HCAdError failure = HCAdError.AD_IMAGE_DOWNLOAD_ERROR;
        // Gathers the error details of every failed preload.
        final List<Pair<String, String>> errorInfo = new ArrayList<>();
        failure.setErrorExtInfo(errorInfo);
        for (SplashAdData one : dataList) {
            final SplashAd splashAd = new SplashAd(adSlot, one);
            SplashImagePreloader.preloadSplashImages(splashAd, mContext, new ResultCallback<List<Pair<String, String>>>() {
                @Override
                public void onResult(boolean success, @Nullable List<Pair<String, String>> list) {
                    if (success) {
                        ads.add(splashAd);
                    } else {
                        if (list != null)
                            errorInfo.addAll(list);
                    }
                    if (counter.incrementAndGet() >= dataList.size()) {
                        // One success is enough to report onAdLoaded with the successful ads and
                        // drop the failures; the download error goes out only when every preload
                        // failed.
                        if (ads.size() > 0) {
                            if (splashListener != null) {
                                splashListener.onAdLoaded(ads);
                            }
                        } else {
                            notifyError(failure);
                        }
                    }
                }
            });
            // On Wi-Fi, video ads also fetch their video and any extra media outside the counter,
            // so these downloads neither delay nor change the result callback.
            if (splashAd.isVideo() && NetworkUtils.isWifi(mContext)) {
                ImageUtils.downloadImage(splashAd.getVideoUrl(), null);
                if (splashAd.hasExtraMedia() && !TextUtils.isEmpty(splashAd.getExtraMediaUrl())) {
                    ImageUtils.downloadImage(splashAd.getExtraMediaUrl(), null);
                }
            }
        }
    }

    /**
     * Posts onError through CommonUtils.runOnUiThread and reads the listener only when the
     * runnable runs.
     */
    private void notifyError(@NonNull final HCAdError error) {
        CommonUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != splashListener) {
                    splashListener.onError(error);
                }
            }
        });
    }

    /**
     * A null slot sends an empty group id; otherwise the slot's package tag is sent unchanged.
     */
    private static void fillStrategyParams(HcAdSlot adSlot, @NonNull HashMap<String, String> strategyParams) {
        String packageTag;
        if (adSlot == null) {
            packageTag = "";
        } else {
            packageTag = adSlot.getPackageTag();
        }
        strategyParams.put("sdk_strategy_group_id", packageTag);
    }
}
