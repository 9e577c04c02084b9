/*
 * Loads feed, splash and reward-video ads by calling MonitorInfoProviderImpl's requestMonitorInfo
 * through reflection. Each returned JSON item becomes an ad object for the caller's LoadCallback.
 * The public loaders differ only in where request parameters come from: a caller-supplied map, or
 * the task's debug helper for a context. A listener factory per ad type parses each item's
 * "ad_content" into SplashAdData, builds a HcAdSlot from the task and network info, and reports
 * the list or an error. Splash results take an extra path through image preloading,
 * SplashImageCallback, ImageDecodeTask and AdLoadedNotifier before onAdLoaded runs.
 */
package com.elravo.adn.huichuan.mock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.huichuan.AdRequestUtil;
import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.adn.huichuan.utils.SplashImagePreloader;
import com.elravo.adn.huichuan.view.feed.HCFeedAd;
import com.elravo.adn.huichuan.view.feed.FeedView;
import com.elravo.adn.huichuan.view.rewardvideo.HCRewardVideoAd;
import com.elravo.adn.huichuan.view.splash.SplashAd;
import com.elravo.api.IRequestMonitorInfoListener;
import com.alibaba.fastjson.JSON;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.monitor.MonitorInfoProviderImpl;
import com.elravo.sdk.util.AdTypeUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MockAdLoader {

    /**
     * requestParams is changed in place, because "scene" is put into the same map the caller
     * passed.
     */
    public static void loadFeedAds(@NonNull AdTask adTask, @NonNull AdnInfo adnInfo,
                                   @NonNull Map<String, String> requestParams,
                                   @NonNull AdRequestUtil.LoadCallback<List<FeedView>> callback) {
        try {
            invokeRequestMonitorInfo(requestParams, createFeedListener(adTask, adnInfo, callback));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onError(-1, "load ad error");
        }
    }

    /**
     * Request parameters come from the task's debug helper rather than from the caller.
     */
    public static void loadSplashAds(@NonNull Context context, @NonNull AdTask adTask,
                                     @NonNull AdnInfo adnInfo, @NonNull AdRequestUtil.LoadCallback<List<SplashAd>> callback) {
        try {
            requestWithDebugParams(context, adTask, createSplashListener(context, adTask, adnInfo, callback));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onError(-1, "load ad error");
        }
    }

    public static void loadRewardVideoAds(@NonNull AdTask adTask, @NonNull AdnInfo adnInfo,
                                          @NonNull Map<String, String> requestParams, @NonNull AdRequestUtil.LoadCallback<List<HCRewardVideoAd>> callback) {
        try {
            invokeRequestMonitorInfo(requestParams, createRewardVideoListener(adTask, adnInfo, callback));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onError(-1, "load ad error");
        }
    }

    public static void loadFeedAdsWithContext(@NonNull Context context, @NonNull AdTask adTask, @NonNull AdnInfo adnInfo,
                                              @NonNull AdRequestUtil.LoadCallback<List<FeedView>> callback) {
        try {
            requestWithDebugParams(context, adTask, createFeedListener(adTask, adnInfo, callback));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onError(-1, "load ad error");
        }
    }

    public static void loadRewardVideoAdsWithContext(@NonNull Context context, @NonNull AdTask adTask,
                                                     @NonNull AdnInfo adnInfo, @NonNull AdRequestUtil.LoadCallback<List<HCRewardVideoAd>> callback) {
        try {
            requestWithDebugParams(context, adTask, createRewardVideoListener(adTask, adnInfo, callback));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onError(-1, "load ad error");
        }
    }

    /**
     * Same as loadSplashAds, except the caller supplies the parameter map, which also receives
     * "scene".
     */
    public static void loadSplashAdsWithParams(@NonNull Context context, @NonNull AdTask adTask, @NonNull AdnInfo adnInfo,
                                               @NonNull Map<String, String> requestParams,
                                               @NonNull AdRequestUtil.LoadCallback<List<SplashAd>> callback) {
        try {
            invokeRequestMonitorInfo(requestParams, createSplashListener(context, adTask, adnInfo, callback));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onError(-1, "load ad error");
        }
    }

    /**
     * Each array element is a JSON string whose "ad_content" field holds the ad's own JSON. A bad
     * item is skipped on its own. For example, with 3 items and 1 failing, 2 feed ads are
     * delivered, and each is built with the count 3 from jsonArray.length() rather than the 2 that
     * survived.
     */
    private static IRequestMonitorInfoListener createFeedListener(@NonNull final AdTask adTask, @NonNull final AdnInfo adnInfo,
                                                                  @NonNull final AdRequestUtil.LoadCallback<List<FeedView>> callback) {
        return new IRequestMonitorInfoListener() {
            @Override
            public void onSuccess(@NonNull JSONArray jsonArray) {
                List<FeedView> feedViews = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String adContent = jsonArray.getString(i);
                        SplashAdData splashAdData = JSON.parseObject(new JSONObject(adContent)
                                .optString("ad_content"), SplashAdData.class);
                        // Only the feed path sets preloadReady; reward-video and splash data keep
                        // whatever the parse produced.
                        splashAdData.preloadReady = true;
                        // Each item gets its own slot instance, even though the inputs are the
                        // same for every item.
                        HcAdSlot adSlot = new HcAdSlot.Builder()
                                .setSlotId(adnInfo.getPlacementId())
                                .setSlotKey(adnInfo.getSlotKey())
                                .setSlotConfig(adTask.getAdContext().getRemoteConfig())
                                .setRequestParam(AdRequestUtil.getRequestParam(adTask, adnInfo))
                                .setRequireMobileNetworkDownloadConfirm(adTask.getRequestInfo().requireMobileNetworkDownloadConfirm)
                                .setAdType(AdTypeUtils.getAdType(adTask.getAdContext()))
                                .setAdTask(adTask)
                                .setAdnInfo(adnInfo)
                                .build();
                        splashAdData.slotInfo = adSlot;
                        feedViews.add(new HCFeedAd(adSlot, splashAdData, jsonArray.length()));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                // Covers both an empty array and an array whose items all failed to parse.
                if (feedViews.isEmpty()) {
                    callback.onError(-1, "request success, but ad list is empty");
                } else {
                    callback.onAdLoaded(feedViews);
                }
            }

            @Override
            public void onError() {
                callback.onError(-1, "load ad call back onError");
            }
        };
    }

    /**
     * Parses items the same way as the feed listener but builds HCRewardVideoAd objects.
     */
    private static IRequestMonitorInfoListener createRewardVideoListener(@NonNull final AdTask adTask, @NonNull final AdnInfo adnInfo,
                                                                         @NonNull final AdRequestUtil.LoadCallback<List<HCRewardVideoAd>> callback) {
        return new IRequestMonitorInfoListener() {
            @Override
            public void onSuccess(@NonNull JSONArray jsonArray) {
                List<HCRewardVideoAd> rewardVideoViews = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String adContent = jsonArray.getString(i);
                        SplashAdData splashAdData = JSON.parseObject(new JSONObject(adContent)
                                .optString("ad_content"), SplashAdData.class);
                        HcAdSlot adSlot = new HcAdSlot.Builder()
                                .setSlotId(adnInfo.getPlacementId())
                                .setSlotKey(adnInfo.getSlotKey())
                                .setSlotConfig(adTask.getAdContext().getRemoteConfig())
                                .setRequestParam(AdRequestUtil.getRequestParam(adTask, adnInfo))
                                .setRequireMobileNetworkDownloadConfirm(adTask.getRequestInfo().requireMobileNetworkDownloadConfirm)
                                .setAdType(AdTypeUtils.getAdType(adTask.getAdContext()))
                                .setAdTask(adTask)
                                .setAdnInfo(adnInfo)
                                .build();
                        splashAdData.slotInfo = adSlot;
                        rewardVideoViews.add(new HCRewardVideoAd(adSlot, splashAdData));
                        // This runs after the ad is added to the list, so if it throws, the ad
                        // stays in the list even though its final URL was never loaded.
                        HCAdUtil.loadFinalUrl(adSlot, splashAdData);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                if (rewardVideoViews.isEmpty()) {
                    callback.onError(-1, "request success, but ad list is empty");
                } else {
                    callback.onAdLoaded(rewardVideoViews);
                }
            }

            @Override
            public void onError() {
                callback.onError(-1, "load ad call back onError");
            }
        };
    }

    /**
     * Parses items like the other listeners. On success it does not call onAdLoaded directly but
     * starts image preloading for the list.
     */
    private static IRequestMonitorInfoListener createSplashListener(@NonNull final Context context, @NonNull final AdTask adTask, @NonNull final AdnInfo adnInfo,
                                                                    @NonNull final AdRequestUtil.LoadCallback<List<SplashAd>> callback) {
        return new IRequestMonitorInfoListener() {
            @Override
            public void onSuccess(@NonNull JSONArray jsonArray) {
                List<SplashAd> splashAdList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject item = new JSONObject(jsonArray.getString(i));
                        SplashAdData splashAdData = JSON.parseObject(item.optString("ad_content"), SplashAdData.class);
                        HcAdSlot adSlot = new HcAdSlot.Builder()
                                .setSlotId(adnInfo.getPlacementId())
                                .setSlotKey(adnInfo.getSlotKey())
                                .setSlotConfig(adTask.getAdContext().getRemoteConfig())
                                .setRequestParam(AdRequestUtil.getRequestParam(adTask, adnInfo))
                                .setRequireMobileNetworkDownloadConfirm(adTask.getRequestInfo().requireMobileNetworkDownloadConfirm)
                                .setAdType(AdTypeUtils.getAdType(adTask.getAdContext()))
                                .setAdTask(adTask)
                                .setAdnInfo(adnInfo)
                                .build();

                        // Rewrites image URLs for the screen width, with 0 passed as the second
                        // size. An exception here skips the item before it is added.
                        HCAdUtil.resizeImageUrls(splashAdData, CommonUtils.getScreenWidth(context), 0);

                        splashAdData.slotInfo = adSlot;
                        splashAdList.add(new SplashAd(adSlot, splashAdData));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                if (splashAdList.isEmpty()) {
                    callback.onError(-1, "request success, but ad list is empty");
                } else {
                    showSplashAds(context, splashAdList, callback);
                }
            }

            @Override
            public void onError() {
                callback.onError(-1, "load ad call back onError");
            }
        };
    }

    /**
     * Only the first ad is timed and has its images preloaded, but the whole list is what the
     * callback receives later. Request and response time are both set to the same current moment,
     * so the span between them reads as about zero.
     */
    private static void showSplashAds(@NonNull final Context context, final List<SplashAd> splashAdList, @NonNull final AdRequestUtil.LoadCallback<List<SplashAd>> callback) {
        SplashAd splashAd = splashAdList.get(0);
        splashAd.setRequestTime(System.currentTimeMillis());
        splashAd.setResponseTime(System.currentTimeMillis());
        SplashImagePreloader.preloadSplashImages(splashAd, context, new SplashImageCallback(splashAd, callback, splashAdList));
    }

    /**
     * Whatever map the debug helper returns, including null, goes straight to
     * invokeRequestMonitorInfo.
     */
    private static void requestWithDebugParams(@NonNull Context context, @NonNull AdTask adTask, @NonNull final IRequestMonitorInfoListener listener)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Map<String, String> debugParams = adTask.getDebugHelper().getHCDebugApiQueryParams(context);
        invokeRequestMonitorInfo(debugParams, listener);
    }

    /**
     * A null map is replaced by a new one. "scene" is always set to "native", which overwrites any
     * caller value. A map that rejects put throws here, and the public loaders turn that into
     * onError.
     */
    private static void invokeRequestMonitorInfo(@Nullable Map<String, String> requestParams, @NonNull IRequestMonitorInfoListener listener)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (requestParams == null) {
            requestParams = new HashMap<>(3);
        }
        requestParams.put("scene", "native");
        // Invokes requestMonitorInfo reflectively on a fresh provider instance
        Method requestMonitorInfoMethod = MonitorInfoProviderImpl.class
                .getDeclaredMethod("requestMonitorInfo", Map.class, IRequestMonitorInfoListener.class);
        // getDeclaredMethod finds the method whatever its access; setAccessible lets invoke call
        // it even if it is not public.
        requestMonitorInfoMethod.setAccessible(true);
        // newInstance needs a reachable no-arg constructor. Otherwise InstantiationException or
        // IllegalAccessException goes up to the loader's catch.
        requestMonitorInfoMethod.invoke(MonitorInfoProviderImpl.class.newInstance(), requestParams, listener);
    }
}
