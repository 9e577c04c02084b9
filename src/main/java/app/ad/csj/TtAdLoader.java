/*
 * Loads CSJ ads for one placement and keeps the extra ads a batch returns, so later requests can
 * be served without a new SDK call. Each cached getter hands out the head of its cache when
 * possible. It then starts a refill with no callback once fewer than the configured ad count
 * remain; otherwise it loads with the caller's callback, which gets the first ad while the rest
 * stay queued. AdSlot objects are built on first use and reused, so they keep the placement id and
 * sizes from that first use. Full-screen and splash loads are not cached.
 */
package app.ad.csj;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.StringUtils;
import com.meltezo.adsdkgroup.utils.Ui;

import java.util.ArrayList;
import java.util.List;

import ads.util.AdSdkManager;
import logging.AdLogger;
import app.request.AdLoadCallback;

public class TtAdLoader {

    /**
     * Fixed at construction; supplies placement id, ad count and sizes for every slot and refill.
     */
    private BaseAdRequestConfig config;
    private TTAdManager adManager;
    private TTAdNative adNative;
    /**
     * Shared by buildDrawExpressSlot and buildNativeExpressSlot: whichever runs first builds it,
     * and the other reuses it.
     */
    private AdSlot expressSlot;
    private AdSlot feedSlot;
    private AdSlot drawSlot;
    private AdSlot fullScreenSlot;
    /**
     * Per-type queues of ads loaded but not yet handed out. Each is created on its first
     * successful batch.
     */
    private List<TTFeedAd> feedAds;
    private List<TTNativeExpressAd> nativeExpressAds;
    private List<TTDrawFeedAd> drawFeedAds;
    private List<TTNativeExpressAd> drawExpressAds;


    /**
     * Obtains the SDK manager and TTAdNative immediately, since every load method uses adNative
     * without checking it.
     */
    public TtAdLoader(@NonNull BaseAdRequestConfig config) {
        this.config = config;
        initAdNative();
    }

    /**
     * Requests a single ad with images sized to the full screen.
     */
    private AdSlot buildDrawSlot(String posId) {
        if (drawSlot == null) {
            drawSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(Ui.screenWidth(), Ui.screenHeight())
                    .setAdCount(1)
                    .build();
        }
        return drawSlot;
    }

    /**
     * Builds the same settings as buildNativeExpressSlot, with count and express size taken from
     * config.
     */
    private AdSlot buildDrawExpressSlot(String posId) {
        if (expressSlot == null) {
            expressSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(config.getAdCount())
                    .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight())
                    .setImageAcceptedSize(config.getAdWidth(), config.getAdHight())
                    .build();
        }
        return expressSlot;
    }

    /**
     * Feed images use a fixed 160x80 accepted size; the count comes from config.
     */
    private AdSlot buildFeedSlot(String posId) {
        if (feedSlot == null) {
            feedSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(160, 80)
                    .setAdCount(config.getAdCount())
                    .build();
        }
        return feedSlot;
    }

    /**
     * Reduces long type codes to four digits before comparing. For example, 101612 becomes 1016 by
     * dividing by 100, and 10165 becomes 1016 by dividing by 10.
     */
    private AdSlot buildFullScreenSlot(String posId) {
        if (fullScreenSlot == null) {

            int adType = config.getAdType();
            if (adType > 100000) {
                adType = adType / 100;
            }
            if (adType > 10000) {
                adType = adType / 10;
            }
            if (config != null) {
                // Type 1016 also sets an express view size of the full screen; other types set
                // only the image size.
                if (adType == 1016) {
                    fullScreenSlot = new AdSlot.Builder()
                            .setCodeId(posId) // 广告位id
                            .setSupportDeepLink(true).setImageAcceptedSize(Ui.screenWidth(), Ui.screenHeight())
                            .setExpressViewAcceptedSize(Ui.screenWidth(), Ui.screenHeight())
                            .setOrientation(TTAdConstant.VERTICAL).build();
                } else {
                    fullScreenSlot = new AdSlot.Builder()
                            .setCodeId(posId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(Ui.screenWidth(), Ui.screenHeight())
                            .setOrientation(TTAdConstant.VERTICAL)
                            .build();
                }
            } else
                fullScreenSlot = new AdSlot.Builder()
                        .setCodeId(posId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(Ui.screenWidth(), Ui.screenHeight())
                        .setOrientation(TTAdConstant.VERTICAL)
                        .build();
        }

        return fullScreenSlot;
    }


    private AdSlot buildNativeExpressSlot(String posId) {
        if (expressSlot == null) {
            expressSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setAdCount(config.getAdCount())
                    .setExpressViewAcceptedSize(config.getAdWidth(), config.getAdHight())
                    .setImageAcceptedSize(config.getAdWidth(), config.getAdHight())
                    .build();
        }
        return expressSlot;
    }

    /**
     * The context parameter is not used. The manager is the SDK's global one from TTAdSdk.
     */
    private synchronized void initAdManager(Context context) {
        adManager = TTAdSdk.getAdManager();
    }

    /**
     * An empty placement id fails at once with an empty message, and no SDK request is made.
     */
    private void loadDrawFeedAd(String posId, AdLoadCallback<TTDrawFeedAd> callback) {

        if (StringUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onAdFail("");
            }
            return;
        }

        adNative.loadDrawFeedAd(buildDrawSlot(posId), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail("tt loadDrawFeedAd fail !!!" + message);
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                // The queue is created here on first load, so getDrawFeedAd sees null until then
                // and treats it as empty.
                if (drawFeedAds == null) {
                    drawFeedAds = new ArrayList<>();
                }
                if (com.meltezo.adsdkgroup.utils.ListUtils.isNotEmpty(ads)) {
                    drawFeedAds.addAll(ads);
                    if (callback != null) {
                        // New ads are appended and the oldest entry is removed, so when earlier
                        // ads are still queued the caller gets one of those. With a null callback
                        // (a refill) the whole batch stays queued.
                        callback.onAdLoad(drawFeedAds.remove(0));
                    }
                } else if (callback != null) {
                    // An empty batch counts as a failure, and nothing is added to the queue.
                    callback.onAdFail("no tt drawFeedAd !!!");
                }
            }
        });
    }

    private void loadDrawExpressAd(String posId, AdLoadCallback<TTNativeExpressAd> callback) {

        if (StringUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onAdFail("");
            }
            return;
        }

        // Uses the express draw request; results feed drawExpressAds, which getDrawExpressAd
        // serves from.
        adNative.loadExpressDrawFeedAd(buildDrawExpressSlot(posId), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail("tt loadDrawFeedAd fail !!!" + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (drawExpressAds == null) {
                    drawExpressAds = new ArrayList<>();
                }
                if (com.meltezo.adsdkgroup.utils.ListUtils.isNotEmpty(ads)) {
                    drawExpressAds.addAll(ads);
                    if (callback != null) {
                        callback.onAdLoad(drawExpressAds.remove(0));
                    }
                } else if (callback != null) {
                    callback.onAdFail("no tt drawFeedAd !!!");
                }
            }
        });

    }


    private void loadFeedAd(String posId, AdLoadCallback<TTFeedAd> callback) {

        if (StringUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onAdFail("");
            }
            return;
        }
        adNative.loadFeedAd(buildFeedSlot(posId), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail("tt loadFeedAd fail !!!" + message);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (feedAds == null) {
                    feedAds = new ArrayList<>();
                }
                if (com.meltezo.adsdkgroup.utils.ListUtils.isNotEmpty(ads)) {
                    feedAds.addAll(ads);
                    if (callback != null) {
                        callback.onAdLoad(feedAds.remove(0));
                    }
                } else if (callback != null) {
                    // Empty batches fail with an empty message, unlike the draw loaders.
                    callback.onAdFail("");
                }
            }
        });

    }

    private void loadNativeExpressAd(String posId, AdLoadCallback<TTNativeExpressAd> callback) {
        if (StringUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onAdFail("");
            }
            return;
        }
        adNative.loadNativeExpressAd(buildNativeExpressSlot(posId), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail("tt loadFeedAd fail !!!" + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (nativeExpressAds == null) {
                    nativeExpressAds = new ArrayList<>();
                }
                if (com.meltezo.adsdkgroup.utils.ListUtils.isNotEmpty(ads)) {
                    nativeExpressAds.addAll(ads);
                    if (callback != null) {
                        callback.onAdLoad(nativeExpressAds.remove(0));
                    }
                } else if (callback != null) {
                    // Same queue-then-take pattern as the other loaders, for nativeExpressAds.
                    callback.onAdFail("");
                }
            }
        });
    }

    /**
     * Order matters: adManager must be set before createAdNative is called on it.
     */
    private void initAdNative() {
        if (adManager == null) {
            Context context = AdSdkManager.getInstance().getContext();
            initAdManager(context);
        }
        if (adNative == null) {
            adNative = adManager.createAdNative(AdSdkManager.getInstance().getContext());
        }
    }


    public TTAdNative getAdNative() {
        return adNative;
    }

    /**
     * Example with an ad count of 3: a load returns 3, hands out 1 and queues 2. The next call
     * hands out 1, leaving 1, which is below 3, so a refill runs without a callback.
     */
    public void getDrawFeedAd(@NonNull AdLoadCallback<TTDrawFeedAd> callback) {
        if (com.meltezo.adsdkgroup.utils.ListUtils.isNotEmpty(this.drawFeedAds)) {
            callback.onAdLoad(this.drawFeedAds.remove(0));
            if (com.meltezo.adsdkgroup.utils.ListUtils.size(this.drawFeedAds) < config.getAdCount()) {
                loadDrawFeedAd(config.getPosId(), null);
            }
        } else {
            loadDrawFeedAd(config.getPosId(), callback);
        }
    }

    /**
     * Same cache-then-refill pattern as getDrawFeedAd, over drawExpressAds.
     */
    public void getDrawExpressAd(@NonNull AdLoadCallback<TTNativeExpressAd> callback) {
        if (com.meltezo.adsdkgroup.utils.ListUtils.isNotEmpty(drawExpressAds)) {
            callback.onAdLoad(drawExpressAds.remove(0));
            if (com.meltezo.adsdkgroup.utils.ListUtils.size(drawExpressAds) < config.getAdCount()) {
                loadDrawExpressAd(config.getPosId(), null);
            }
        } else {
            loadDrawExpressAd(config.getPosId(), callback);
        }
    }

    /**
     * Same cache-then-refill pattern over feedAds; the refill only adds to the queue.
     */
    public synchronized void getFeedAd(@NonNull AdLoadCallback<TTFeedAd> callback) {

        if (com.meltezo.adsdkgroup.utils.ListUtils.isNotEmpty(this.feedAds)) {
            callback.onAdLoad(feedAds.remove(0));
            if (com.meltezo.adsdkgroup.utils.ListUtils.size(feedAds) < config.getAdCount()) {
                loadFeedAd(config.getPosId(), null);
            }
        } else {
            loadFeedAd(config.getPosId(), callback);
        }
    }


    /**
     * The ad is delivered on load, without waiting for the cached callbacks, which do nothing
     * here.
     */
    public void loadFullScreenVideoAd(AdLoadCallback<TTFullScreenVideoAd> callback) {
        String posId = config.getPosId();
        if (StringUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onAdFail("");
            }
            return;
        }
        adNative.loadFullScreenVideoAd(buildFullScreenSlot(posId), new TTAdNative.FullScreenVideoAdListener() {
            //视频广告加载回调
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onAdFail("tt loadFullScreenVideoAd fail !!!" + message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                if (callback != null) {
                    callback.onAdLoad(ad);

                }
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });

    }

    /**
     * Builds a new TTAdNative and slot on every call. It relies on adManager having been set by
     * the constructor.
     */
    public void loadSplashAd(String posId, @NonNull final TTAdNative.CSJSplashAdListener listener) {

        TTAdNative adNative = adManager.createAdNative(AdSdkManager.getInstance().getContext());

        // The accepted image height is the screen height minus 90dp, leaving that strip of the
        // screen outside the ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(Ui.getScreenWidth(AdSdkManager.getInstance().getContext()), Ui.getScreenHeight(AdSdkManager.getInstance().getContext()) - Ui.dp2px(90))
                .setAdCount(1)
                .build();

        // When the remote strategy id is 2, the slot is marked as a preload request.
        if (AdConfigData.getInstance().getConfig().strategyId == 2) {
            adSlot.setAdLoadType(TTAdLoadType.PRELOAD);
            AdLogger.log("" + AdConfigData.getInstance().getConfig().strategyId);
        }

        // Passes 2000 as the SDK's timeout for the splash load, in milliseconds.
        adNative.loadSplashAd(adSlot, listener, 2000); //设置超时时间
    }

    /**
     * Same cache-then-refill pattern as getFeedAd, over nativeExpressAds.
     */
    public synchronized void getNativeExpressAd(@NonNull AdLoadCallback<TTNativeExpressAd> callback) {

        if (com.meltezo.adsdkgroup.utils.ListUtils.isNotEmpty(nativeExpressAds)) {
            callback.onAdLoad(nativeExpressAds.remove(0));
            if (com.meltezo.adsdkgroup.utils.ListUtils.size(nativeExpressAds) < config.getAdCount()) {
                loadNativeExpressAd(config.getPosId(), null);
            }
        } else {
            loadNativeExpressAd(config.getPosId(), callback);
        }
    }

}
