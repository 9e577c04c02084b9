/*
 * Routes CSJ ad requests to a per-placement TtAdLoader and wraps each ad that loader returns in
 * the app's own ad-data type before passing it to the caller's AdLoadCallback. One shared instance
 * keeps a map from placement id to loader, so every request for the same placement reuses one
 * loader and its cached ads. The draw, draw-template, feed, template and full-screen paths pass
 * SDK failures through unchanged. The splash path also logs, measures elapsed time and sends an
 * AdData hit on success, load failure and render failure. The load methods and getLoader all
 * synchronize on the singleton.
 */
package app.ad.csj;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataTTDraw;
import com.meltezo.adsdkgroup.model.CAdDataTTDrawTemplate;
import com.meltezo.adsdkgroup.model.CAdDataTTFeed;
import com.meltezo.adsdkgroup.model.CAdDataTTTemplate;
import com.meltezo.adsdkgroup.model.splash.CAdDataTTSplash;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTDraw;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTDrawTemplate;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTFullVideo;

import java.util.HashMap;
import java.util.Map;

import ads.util.AdSdkManager;
import logging.AdLogger;
import app.request.AdLoadCallback;

public class AdLoaderManager {

    /**
     * Loaders keyed by placement id. Entries are added lazily by getLoader and never removed here,
     * so a loader and its ad caches live as long as the singleton.
     */
    private Map<String, TtAdLoader> loaders = new HashMap<>();

    /**
     * Private so that the only instance is the one created by InstanceHolder.
     */
    private AdLoaderManager() {
    }

    /**
     * Class initialization of InstanceHolder runs once, so concurrent first calls all receive the
     * same object.
     */
    public static AdLoaderManager getInstance() {
        return AdLoaderManager.InstanceHolder.instance;
    }

    /**
     * Takes one draw feed ad for the config's placement and wraps it as CAdDataTTDraw with the
     * config. The ad comes from the loader's cache or from a fresh load. This shares its cache
     * with loadVideoDraw, because both go through getDrawFeedAd.
     */
    public synchronized void loadDrawFeed(@NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        TtAdLoader adLoader = getLoader(config);

        adLoader.getDrawFeedAd(new AdLoadCallback<TTDrawFeedAd>() {
            @Override
            public void onAdLoad(TTDrawFeedAd ttDrawFeedAd) {
                // With a null callback the ad is still taken from the cache or loaded, and is then
                // dropped here.
                if (callback != null) {
                    callback.onAdLoad(new CAdDataTTDraw(ttDrawFeedAd, config));
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                if (callback != null) {
                    callback.onAdFail(errMsg);
                }
            }
        });
    }

    /**
     * Gets a draw express ad and wraps it with the activity as CAdDataTTDrawTemplate. It draws
     * from the same draw express cache as loadVideoDrawTemplate.
     */
    public synchronized void loadDrawTemplate(final Activity activity, @NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        TtAdLoader adLoader = getLoader(config);

        adLoader.getDrawExpressAd(new AdLoadCallback<TTNativeExpressAd>() {
            @Override
            public void onAdLoad(TTNativeExpressAd ttDrawFeedAd) {
                if (callback != null) {
                    callback.onAdLoad(new CAdDataTTDrawTemplate(activity, ttDrawFeedAd, config));
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                if (callback != null) {
                    callback.onAdFail(errMsg);
                }
            }
        });
    }


    /**
     * Same ad source as loadDrawFeed, but the result is wrapped as the video type CAdVideoTTDraw
     * for callers that expect CAdVideoData.
     */
    public synchronized void loadVideoDraw(@NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdVideoData> callback) {
        TtAdLoader adLoader = getLoader(config);

        adLoader.getDrawFeedAd(new AdLoadCallback<TTDrawFeedAd>() {
            @Override
            public void onAdLoad(TTDrawFeedAd ttDrawFeedAd) {
                if (callback != null) {
                    callback.onAdLoad(new CAdVideoTTDraw(ttDrawFeedAd, config));
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                if (callback != null) {
                    callback.onAdFail(errMsg);
                }
            }
        });
    }

    /**
     * Video counterpart of loadDrawTemplate. Both consume the same cached draw express ads for a
     * placement.
     */
    public synchronized void loadVideoDrawTemplate(final Activity activity, @NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdVideoData> callback) {
        TtAdLoader adLoader = getLoader(config);

        adLoader.getDrawExpressAd(new AdLoadCallback<TTNativeExpressAd>() {
            @Override
            public void onAdLoad(TTNativeExpressAd ttDrawFeedAd) {
                if (callback != null) {
                    callback.onAdLoad(new CAdVideoTTDrawTemplate(activity, ttDrawFeedAd, config));
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                if (callback != null) {
                    callback.onAdFail(errMsg);
                }
            }
        });
    }


    /**
     * Feed ads come from the loader's feed cache, which may hold extra ads from an earlier batch.
     */
    public synchronized void loadFeed(@NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        TtAdLoader adLoader = getLoader(config);
        adLoader.getFeedAd(new AdLoadCallback<TTFeedAd>() {
            @Override
            public void onAdLoad(TTFeedAd ttFeedAd) {
                if (callback != null) {
                    callback.onAdLoad(new CAdDataTTFeed(ttFeedAd, config));
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                if (callback != null) {
                    callback.onAdFail(errMsg);
                }
            }
        });

    }

    /**
     * Full-screen video is not cached by the loader, so each call issues a new SDK request.
     */
    public synchronized void loadFullVideo(@NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdVideoData> callback) {

        TtAdLoader adLoader = getLoader(config);
        adLoader.loadFullScreenVideoAd(new AdLoadCallback<TTFullScreenVideoAd>() {
            @Override
            public void onAdLoad(TTFullScreenVideoAd fullVideoAd) {
                if (callback != null) {
                    callback.onAdLoad(new CAdVideoTTFullVideo(fullVideoAd, config));
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                if (callback != null) {
                    callback.onAdFail(errMsg);
                }
            }
        });
    }

    /**
     * Splash loading bypasses AdLoadCallback inside the loader and listens to the SDK directly, so
     * timing, logging and analytics can be handled here.
     */
    public synchronized void loadSplash(@NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdSplashData> callback) {

        AdLogger.log("adSdk **** splash TT load " + config.getAdid());
        // Start of the request; every hit below reports the elapsed milliseconds since this point
        // as minus.
        final long startTime = System.currentTimeMillis();
        TtAdLoader adLoader = getLoader(config);
        // The placement id is passed explicitly. The loader builds a fresh slot and TTAdNative for
        // every splash call.
        adLoader.loadSplashAd(config.getPosId(), new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                AdLogger.log("adSdk **** splash TT load success" + config.getAdid());
                // The success hit is sent before the ad reaches the caller.
                HitProperty hit = HitProperty.hit("AdData");
                hit.put("ad_action", "splash_ad_request_success")
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("minus", System.currentTimeMillis() - startTime)
                        .put("ad_type", config.getAdType())
                        .send();
                callback.onAdLoad(new CAdDataTTSplash(csjSplashAd, config));

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {

                AdLogger.log("adSdk **** splash TT load error" + config.getAdid());
                HitProperty hit = HitProperty.hit("AdData");
                hit.put("ad_action", "splash_ad_request_fail")
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("minus", System.currentTimeMillis() - startTime)
                        .put("element_page", "msg:" + csjAdError.getMsg() + ",code:" + csjAdError.getCode())
                        .put("ad_type", config.getAdType())
                        .send();
                // The failure text joins type, SDK message and ad id; for example, type 1016 with
                // message m and ad id a gives "AdType:1016  msg:m@a".
                callback.onAdFail("AdType:" + config.getAdType() + "  msg:" + csjAdError.getMsg() + "@" + config.getAdid());
            }

            // A successful render needs no action, because the ad was already handed over on load
            // success.
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                // A render failure is treated as a timeout: it is reported under the same fail
                // action as a load failure, with element_page set to timeout instead of the SDK
                // message.
                AdLogger.log("adSdk **** splash TT load timeout" + config.getAdid());
                HitProperty hit = HitProperty.hit("AdData");
                hit.put("ad_action", "splash_ad_request_fail")
                        .put("product", AdSdkManager.getInstance().getUserProperty().getProduct())
                        .put("minus", System.currentTimeMillis() - startTime)
                        .put("element_page", "timeout")
                        .put("ad_type", config.getAdType())
                        .send();
                callback.onAdFail("AdType:" + config.getAdType() + "  msg:timeout@" + config.getAdid());
            }

        });
    }

    /**
     * Gets a native express ad and wraps it with the activity as CAdDataTTTemplate.
     */
    public synchronized void loadTemplate(final Activity activity, @NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        TtAdLoader adLoader = getLoader(config);
        adLoader.getNativeExpressAd(new AdLoadCallback<TTNativeExpressAd>() {
            @Override
            public void onAdLoad(TTNativeExpressAd ttNativeExpressAd) {
                if (callback != null) {
                    callback.onAdLoad(new CAdDataTTTemplate(activity, ttNativeExpressAd, config));
                }
            }

            @Override
            public void onAdFail(String errMsg) {
                if (callback != null) {
                    callback.onAdFail(errMsg);
                }
            }
        });
    }

    /**
     * The first config seen for a placement id builds the loader, and later configs with that id
     * are ignored. For example, if the first request asked for 3 ads at 300x200, later requests
     * for the same id keep those slot settings.
     */
    public synchronized TtAdLoader getLoader(@NonNull BaseAdRequestConfig config) {
        String posId = config.getPosId();
        TtAdLoader adLoader = loaders.get(posId);
        if (adLoader == null) {
            adLoader = new TtAdLoader(config);
            loaders.put(posId, adLoader);
        }

        return adLoader;
    }

    /**
     * Lazy holder: instance is created when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static final AdLoaderManager instance = new AdLoaderManager();
    }
}
