/*
 * Adapts Tanx feed ads to the shared native-ad flow. fetchAd requests ads through a Tanx request
 * loader that is created lazily. onAdResponse turns each returned ad into a product and a
 * TanxAdContainerAdapter, and later rendering calls find the ad again by adapter in mNativeAdMap.
 * getAdContainer binds the ad to a TanxAdView so shows and clicks are reported, while getMediaView
 * builds either an image layout or a video player wrapped over its cover. Each adapter's video
 * player is kept in two maps that pause, play, replay, the completion callback and destroy read or
 * clear, and one playing flag drives tap-to-toggle.
 */
package com.elravo.adn.tanx;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ITanxAdBidding;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.elravo.api.AdError;
import com.elravo.common.Image;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdCtaHelper;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.BaseNativeAdn;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.AdnLoader.AdLoadRequest;
import com.elravo.sdk.business.cache.ObjectCacheRegistry;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.DemandAdCallback;
import com.elravo.sdk.business.render.view.CoverRenderView;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.ResourceUtil;
import com.elravo.sdk.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class TanxNativeAdn extends BaseNativeAdn<ITanxFeedAd> {
    private static final String TAG = "TanxNativeAdn";
    /**
     * Set by the video listener callbacks of whichever video last started, paused or completed.
     * One flag is shared by every adapter of this instance, and VideoLayout reads it to choose
     * between pause and play.
     */
    private boolean mIsVideoPlaying;
    /**
     * Created on the first fetchAd and reused by later fetches of this instance;
     * sendLossNotification creates its own loader instead.
     */
    private ITanxRequestLoader mRequestLoader;
    /**
     * Player handles keyed by adapter, filled only when getMediaView obtains a video view. pause,
     * play and replay do nothing for adapters missing from this map.
     */
    private Map<BaseAdAdapter, ITanxVideoView> mTanxVideoViewMap = new HashMap<>();
    /**
     * Views returned by the Tanx player, keyed by adapter. An entry is dropped when its video
     * completes, and VideoLayout treats an empty map as no video to control.
     */
    private Map<BaseAdAdapter, View> mVideoViewMap = new HashMap<>();

    public TanxNativeAdn(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);

        // The SDK is initialised before any other Tanx call, because fetchAd and
        // sendLossNotification both go through TanxCoreSdk.getSDKManager().
        TanxHelper.initSdk(adTask.getAdContext(), adnInfo);
        mAdnWatcher.recordAdnCaches(tryGetAdnCaches());

        // Event 70 carries the network id and placement id; the same pair is sent with the show,
        // click and template events below.
        mAdTask.reportEvent(70, new String[]{mAdnInfo.getAdnIdString(), mAdnInfo.getPlacementId()});

    }

    /**
     * Builds the cover-image layout for an ad. When the slot config value tanx_webview_mask is 1
     * (default 0, so off unless set), it lays a full-size WebView loading the ad's template render
     * URL over the images.
     */
    private View createImgMediaView(BaseAdAdapter adapter, ITanxFeedAd ad) {
        ViewGroup imgMediaView = createImageLayout(getContext(), adapter.getAdData().getCovers(), adapter);
        if (adapter.getAdTask().getAdContext().getSdkConfig().getIntValue(adapter.getAdTask().getSlotKey(), "tanx_webview_mask", 0) == 1) {
            WebView adWebView = new NativeRenderWebView(getContext());
            adWebView.getSettings().setLoadWithOverviewMode(true);
            adWebView.getSettings().setUseWideViewPort(true);
            adWebView.getSettings().setJavaScriptEnabled(true);
            // A colour of 0 is fully transparent, so the image layout beneath stays visible
            // through the page.
            adWebView.setBackgroundColor(0);
            adWebView.setWebViewClient(new WebViewClient());
            adWebView.setWebChromeClient(new WebChromeClient());
            adWebView.loadUrl(ad.getBidInfo().getTemplateConf().getRenderUrl());
            imgMediaView.addView(adWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return imgMediaView;
    }

    /**
     * WebView that never consumes touches. Returning false from onTouchEvent lets the gesture fall
     * through to the views behind it, so the overlay only draws.
     */
    private static class NativeRenderWebView extends WebView {

        public NativeRenderWebView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }
    }

    @Override
    public void destroy(BaseAdAdapter adapter) {
        // Both maps are cleared before the base class releases the adapter, so they hold no player
        // or view for a destroyed adapter.
        mTanxVideoViewMap.remove(adapter);
        mVideoViewMap.remove(adapter);

        super.destroy(adapter);
    }

    @Override
    protected void fetchAd(final AdLoadRequest<ITanxFeedAd> request) {
        // The loader is created once per instance and kept. If the SDK still returns null, the
        // request fails at once with code -1 and no Tanx request is made.
        if (mRequestLoader == null) {
            mRequestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(request.context);
        }
        if (mRequestLoader == null) {
            request.callback.onError(new AdError(-1, "tanx create request loader null"));
            return;
        }

        // Maps the configured auto-play type onto the three Tanx slot flags: type 1 sets both
        // Wi-Fi flags, type 4 disables auto-play, and any other value leaves all three false.
        int playType = getAutoPlayType();
        boolean cacheUnderWifi = false;
        boolean playUnderWifi = false;
        boolean notAutoPlay = false;

        // cacheUnderWifi与playUnderWifi取相同的值
        switch (playType) {
            case 1:
                cacheUnderWifi = true;
                playUnderWifi = true;
                break;
            case 4:
                notAutoPlay = true;
                break;
            default:
                break;
        }

        // The slot asks for request.adCount ads of type 2 for this placement, and the VideoParam
        // takes the current mVideoMute value as its first argument.
        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                .adCount(request.adCount)
                .pid(mAdnInfo.getPlacementId())
                .adType(2)
                .setCacheUnderWifi(cacheUnderWifi)
                .setPlayUnderWifi(playUnderWifi)
                .setNotAutoPlay(notAutoPlay)
                .setVideoParam(new VideoParam(mVideoMute, false))
                .build();

        // Each callback is wrapped in try/catch, so an exception thrown by the downstream request
        // callback is reported through NHLogger instead of propagating back into the Tanx caller.
        mRequestLoader.request(tanxAdSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
            @Override
            public void onError(TanxError tanxError) {
                try {
                    request.callback.onError(new AdError(tanxError.getCode(), tanxError.getMessage()));
                } catch (Throwable e) {
                    NHLogger.sendException(e);
                }
            }

            @Override
            public void onSuccess(List<ITanxFeedAd> list) {
                try {
                    request.callback.onAdLoaded(list);
                } catch (Throwable e) {
                    NHLogger.sendException(e);
                }
            }

            @Override
            public void onTimeOut() {
                try {
                    // A timeout becomes a TanxError with code -1 and goes through this listener's
                    // own onError, so callers see it as an ordinary load error.
                    onError(new TanxError("", -1, "tanx timeout"));
                } catch (Throwable e) {
                    NHLogger.sendException(e);
                }
            }
        });
    }

    @Override
    public View getAdChoicesView(BaseAdAdapter adapter) {
        return super.getAdChoicesView(adapter);
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer(final BaseAdAdapter adapter, boolean isVideo) {
        // A new TanxAdView is returned on every call, even when binding is skipped because there
        // is no activity, no stored ad or no adapter. In that case it gets no show or click
        // reporting.
        TanxAdView adView = new TanxAdView(getContext());
        Activity activity = getActivity();
        ITanxFeedAd tanxAd = mNativeAdMap.get(adapter);

        if (activity != null && tanxAd != null && adapter != null) {
            // The listener reports each impression or click with the network and placement ids
            // first, then fires the base class show or click callback for this adapter. Close and
            // dislike are only logged.
            tanxAd.bindFeedAdView(adView, new ArrayList<>(), null, new ITanxFeedInteractionListener() {
                @Override
                public void onAdClose() {
                    RunLog.i(TAG, "tanx native ad closed");
                }

                @Override
                public void onAdDislike() {
                    RunLog.i(TAG, "tanx native ad dislike clicked");
                }

                @Override
                public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd tanxFeedAd) {
                    mAdTask.reportEvent(98, new String[]{mAdnInfo.getAdnIdString(), mAdnInfo.getPlacementId()});
                    sendClickCallBack(adapter);
                }

                @Override
                public void onAdShow(ITanxFeedAd tanxFeedAd) {
                    mAdTask.reportEvent(97, new String[]{mAdnInfo.getAdnIdString(), mAdnInfo.getPlacementId()});
                    sendShowCallBack(adapter);
                }
            });

        }

        return adView;
    }

    @Override
    protected int getCreateTypeFromAdn(@Nullable Object ad) {
        // Delegates to TanxHelper for Tanx ads; any other object, including null, yields -1.
        if (ad instanceof ITanxFeedAd) {
            return TanxHelper.getMaterialType((ITanxFeedAd) ad);
        }
        return -1;
    }

    @Nullable
    @Override
    public View getMediaView(final BaseAdAdapter adapter) {
        try {
            RunLog.d(TAG, "tanx native ad get media view");
            // Returns null when the adapter is null or when onAdResponse stored no Tanx ad for it.
            ITanxFeedAd tanxAd = mNativeAdMap.get(adapter);
            if (adapter == null || tanxAd == null) {
                return null;
            }

            if (adapter.getAdData().isVideo()) {
                ITanxVideoView iTanxVideoView = tanxAd.getITanxVideoView(getContext());
                // The listener supplies a custom loading layout and a centred 60dp play icon. It
                // forwards playback events to the base class and keeps mIsVideoPlaying in step.
                final View videoAdView = iTanxVideoView.getVideoAdView(new ITanxFeedVideoAdListener() {
                    @Override
                    public View onCustomLoadingIcon() {
                        FrameLayout frameLayout = new FrameLayout(getContext());
                        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("noah_adn_loading_layout"), frameLayout);
                        return frameLayout;
                    }

                    @Override
                    public View onCustomPlayIcon() {
                        FrameLayout frameLayout = new FrameLayout(getContext());
                        ImageView imageView = new ImageView(getContext());
                        imageView.setImageDrawable(ResourceUtil.getDrawable("noah_adn_player_start"));
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewFinder.dip2px(getContext(), 60.0F), ViewFinder.dip2px(getContext(), 60.0F));
                        layoutParams.gravity = Gravity.CENTER;
                        frameLayout.addView(imageView, layoutParams);
                        return frameLayout;
                    }

                    @Override
                    public void onVideoLoad(ITanxFeedAd tanxFeedAd) {

                    }

                    @Override
                    public void onVideoAdStartPlay(ITanxFeedAd tanxFeedAd) {
                        onVideoPlay(adapter);
                        mIsVideoPlaying = true;

                    }

                    @Override
                    public void onVideoAdPaused(ITanxFeedAd tanxFeedAd) {
                        onVideoPause(adapter);
                        mIsVideoPlaying = false;
                    }

                    @Override
                    public void onVideoComplete() {
                        // Removing the finished video from its parent leaves the cover that
                        // VideoLayout added beneath it showing. mTanxVideoViewMap keeps its entry,
                        // so replay can still reach the player.
                        View videoView = mVideoViewMap.get(adapter);
                        if (videoView != null && videoView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) videoView.getParent()).removeView(videoView);
                        }
                        mVideoViewMap.remove(adapter);
                        onVideoCompletion(adapter);
                        mIsVideoPlaying = false;
                    }

                    @Override
                    public void onProgressUpdate(long l, long l1) {
                        // Both values are multiplied by 1000 before forwarding; for l = 3 and l1 =
                        // 10 the base class receives 7000 and 10000.
                        onVideoProgressChange(adapter, (l1 - l) * 1000, l1 * 1000);
                    }

                    @Override
                    public void onVideoError(TanxPlayerError tanxPlayerError) {
                        TanxNativeAdn.this.onVideoError(adapter, tanxPlayerError.getCode(), tanxPlayerError.getCode());
                    }

                    @Override
                    public void onError(TanxError tanxError) {
                        TanxNativeAdn.this.onVideoError(adapter, tanxError.getCode(), tanxError.getCode());
                    }
                });

                // Without a video view from the SDK the ad is shown as images, and nothing is
                // stored in either map, so pause, play and replay then do nothing for this
                // adapter.
                if (videoAdView == null) {
                    return createImgMediaView(adapter, tanxAd);
                } else {
                    mTanxVideoViewMap.put(adapter, iTanxVideoView);
                    mVideoViewMap.put(adapter, videoAdView);

                    // A View may have only one parent, so it is detached from any earlier
                    // container first; otherwise addView would throw IllegalStateException.
                    if (videoAdView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) videoAdView.getParent()).removeView(videoAdView);
                    }
                    // VideoLayout adds the cover in its constructor, so the video added here is
                    // drawn above it.
                    FrameLayout frameLayout = new VideoLayout(getContext(), adapter);
                    frameLayout.addView(videoAdView);
                    return frameLayout;
                }
            } else {
                return createImgMediaView(adapter, tanxAd);
            }

        } catch (Throwable throwable) {
            // Any failure while building the view is reported, and null is returned below.
            NHLogger.sendException(throwable);
        }

        return null;
    }

    @Override
    protected double getRealTimePriceFromSDK(@Nullable Object ad) {
        if (ad instanceof ITanxFeedAd) {
            RunLog.d(TAG, "tanx get realtime price from sdk");
            // The realtime price is the bid price from the ad's Tanx bidding info.
            return ((ITanxFeedAd) ad).getBiddingInfo().getAdPrice();
        }
        return -1;
    }

    @Override
    public void loadDemandAd(DemandAdCallback demandAdCallback, Map<String, String> externParams) {
        super.loadDemandAd(demandAdCallback, externParams);
    }

    @Override
    protected void onAdLoaded(@NonNull List<ITanxFeedAd> nativeAds) {
        super.onAdLoaded(nativeAds);
        // Runs after the base class has handled the loaded list, passing the same ads on.
        tryRerankRecyleService(nativeAds);
    }

    @Override
    protected void onAdResponse(List<ITanxFeedAd> nativeAds) {
        super.onAdResponse(nativeAds);
        // Messages from skipped ads are appended without separators and used only when no adapter
        // is left. For example, a null ad followed by a template miss gives "native ad response is
        // emptyTemplate Error".
        StringBuilder error = new StringBuilder();
        for (ITanxFeedAd nativeAd : nativeAds) {
            if (nativeAd != null) {
                AdnProduct product = buildProduct(nativeAd, nativeAds.size());
                // In template-render mode, an ad whose product found no matching template is
                // reported with event 102 and skipped, so it never gets an adapter.
                if (isTemplateRenderType() && (product.getContainerTemplate() == null)) {
                    mAdTask.reportEvent(102, new String[]{mAdnInfo.getAdnIdString(), mAdnInfo.getPlacementId()});
                    error.append("Template Error");
                    continue;
                }
                // The adapter is the key under which every later call finds this ad again.
                TanxAdContainerAdapter adapter = new TanxAdContainerAdapter(product, this, mAdTask);
                mNativeAdMap.put(adapter, nativeAd);
                mAdAdapterList.add(adapter);

                // Images are fetched ahead only for non-video products, and only when the request
                // enables it.
                if (!product.isVideo() && mAdTask.getRequestInfo().enableImagePreDownload) {
                    preDownloadImagesIfEnable(product.getCovers());
                }
            } else {
                error.append("native ad response is empty");
                LogUtil.log("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "pangolin load native ad empty");
            }
        }
        // The load fails only when no adapter is in the list after the loop; otherwise skipped ads
        // are dropped without an error.
        if (mAdAdapterList.isEmpty()) {
            onAdError(new AdError(error.toString()));
        }
    }

    @Override
    public void pause(BaseAdAdapter adapter, View container) {
        // Only adapters whose video view was created in getMediaView have a player here.
        ITanxVideoView iTanxVideoView = mTanxVideoViewMap.get(adapter);
        if (iTanxVideoView != null) {
            Log.d(TAG, "pauseVideo");
            iTanxVideoView.pause();
        }
    }

    @Override
    public void pauseIfNeed(BaseAdAdapter adapter, View container, boolean forceUserPause) {
        // Pauses in every case, whatever forceUserPause is.
        pause(adapter, container);
    }

    @Override
    public void play(BaseAdAdapter adapter, View container) {
        ITanxVideoView iTanxVideoView = mTanxVideoViewMap.get(adapter);
        if (iTanxVideoView != null) {
            Log.d(TAG, "startVideo");
            iTanxVideoView.play();
        }
    }

    @Override
    public void registerViewForInteraction(BaseAdAdapter adapter, final ViewGroup container,
                                           @NonNull List<View> clickableViews, List<View> creativeViews,
                                           @Nullable List<View> closeViews) {
        // Clickable and creative views are merged into one list; null lists are skipped.
        List<View> allViews = new ArrayList<>();
        if (clickableViews != null) {
            allViews.addAll(clickableViews);
        }

        if (creativeViews != null) {
            allViews.addAll(creativeViews);
        }

        for (View view : allViews) {
            // Each view's existing click listener is replaced. callOnClick runs the container's
            // own OnClickListener if one is set, and does nothing otherwise.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 将点击转发给container
                    container.callOnClick();
                }
            });
        }
    }

    @Override
    public void replay(BaseAdAdapter adapter, View container) {
        // Replay uses the player kept in mTanxVideoViewMap, which survives video completion.
        ITanxVideoView iTanxVideoView = mTanxVideoViewMap.get(adapter);
        if (iTanxVideoView != null) {
            Log.d(TAG, "replayVideo");
            iTanxVideoView.replay();
        }
    }

    @Override
    public void sendLossNotification(BaseAdAdapter adapter, int auctionPrice, int adnId) {
        ITanxFeedAd ad = mNativeAdMap.get(adapter);
        if (ad != null) {
            // A fresh loader is created for each notification. The ad's bid result is set to false
            // and sent alone through biddingResult, whose result is ignored.
            ITanxRequestLoader loader = TanxCoreSdk.getSDKManager().createRequestLoader(getContext());
            if (loader != null) {
                List<ITanxAdBidding> list = new ArrayList<ITanxAdBidding>();
                ad.getBiddingInfo().setBidResult(false);
                list.add(ad);
                loader.biddingResult(list, result -> {
                });
            }
        }
    }

    @NonNull
    @Override
    protected AdnProduct buildProduct(@NonNull ITanxFeedAd tanxAd, int responseNum) {

        // The creative type drives both the template lookup and the image list below. Templates
        // are looked up only in template-render mode; otherwise null is stored.
        int createType = getCreateTypeFromAdn(tanxAd);
        JSONObject templateJson = isTemplateRenderType() ? findMatchTemplate(createType) : null;

        AdnProduct product = createBaseAdnProduct();

        // Fills the product with the creative title, advertiser name, creative id, cache entry,
        // raw bid JSON, both prices, touch and show services, ad style and CTA text.
        product.put(1042, templateJson);
        product.put(101, tanxAd.getBidInfo().getCreativeItem().getTitle());
        product.put(100, tanxAd.getBidInfo().getCreativeItem().getAdvName());
        product.put(1053, ObjectCacheRegistry.findEntry(tanxAd));
        product.put(401, 2);
        product.put(1012, null);
        product.put(1021, TanxHelper.getRawBidJson(tanxAd));
        product.put(1049, tanxAd.getBidInfo().getCreativeId());
        product.put(1010, createType);
        product.put(105, getFinalPrice(tanxAd));
        product.put(1060, getRealTimePriceFromSDK(tanxAd));

        product.put(1085, createSdkViewTouchService(tanxAd));
        product.put(1102, createSdkExTouchAreaService(tanxAd));
        product.put(1068, createSdkSuggestShowService(tanxAd));

        product.put(106, BaseNativeAdn.getAdStyle(createType, false));

        product.put(102, AdCtaHelper.getCtaTextByDownloadFlag(getSlotKey(), false));
        product.put(1023, responseNum);
        product.put(1090, tanxAd.hashCode());
        product.put(1076, mResponseFrom);

        boolean isVideo = false;

        // The list holds at most one image. Image types 9 and 1 take their size from the ad slot,
        // with 0.5625 (9/16) and 1.7777… (16/9) as ratios. Video types 5 and 4 use the creative's
        // own size with the same two ratios and mark the product as video. Any other type stores
        // an empty list and a non-video flag.
        List<Image> list = new ArrayList<>();
        String url = tanxAd.getBidInfo().getCreativeItem().getImageUrl();
        // A non-numeric size is logged and leaves 0; if only the height fails to parse, the parsed
        // width is kept.
        int imageWidth = 0;
        int imageHeight = 0;
        try {
            imageWidth = Integer.parseInt(tanxAd.getBidInfo().getCreativeItem().getImageWidth());
            imageHeight = Integer.parseInt(tanxAd.getBidInfo().getCreativeItem().getImageHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //竖形图片
        if (createType == 9) {
            list.add(new Image(url, tanxAd.getAdSlot().getWidth(), tanxAd.getAdSlot().getHeight(), 0.5625));
            // 横图
        } else if (createType == 1) {
            list.add(new Image(url, tanxAd.getAdSlot().getWidth(), tanxAd.getAdSlot().getHeight(), 1.7777777777777777));
        } else if (createType == 4) {
            list.add(new Image(url, imageWidth, imageHeight, 1.7777777777777777));
            isVideo = true;
        } else if (createType == 5) {
            list.add(new Image(url, imageWidth, imageHeight, 0.5625));
            isVideo = true;
        }
        product.put(301, list);
        product.put(526, isVideo);
        return product;
    }

    /**
     * 视频播放器
     */
    private class VideoLayout extends FrameLayout {
        /**
         * The adapter whose video this layout shows and toggles.
         */
        private BaseAdAdapter adapter;

        public VideoLayout(@NonNull Context context, BaseAdAdapter a) {
            super(context);
            adapter = a;
            // Uses the first cover for the size, display rate and creative type; with no covers
            // the layout holds only the video.
            List<Image> covers = a.getAdData().getCovers();
            if (covers != null && covers.size() > 0) {
                CoverRenderView coverView = new CoverRenderView(context, covers, covers.get(0).getWidth(), covers.get(0).getHeight());
                coverView.render(covers.get(0).getVerticalTypeDisplayRate(), a.getAdData().getCreateType(), 0);
                addView(coverView);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // 视频点击区不响应交互，响应AdContainer的交互。
            if (!adapter.getAdTask().getRequestInfo().enableVideoClickPlayPause) {
                // Returning false without calling super means neither this layout nor the video
                // receives the gesture, so the touch goes back to the parent views.
                return false;
            }
            // The map is shared by all adapters of this instance, so touches are dispatched
            // normally only when no video view is registered for any of them.
            if (mVideoViewMap.size() == 0) {
                return super.dispatchTouchEvent(ev);
            }
            // Toggling happens only on finger lift, using the shared mIsVideoPlaying flag.
            // Returning true for every event keeps the gesture here so ACTION_UP arrives, and the
            // video view itself never receives it.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mIsVideoPlaying) {
                    pause(adapter, null);
                } else {
                    play(adapter, null);
                }
            }

            return true;
        }
    }

}
