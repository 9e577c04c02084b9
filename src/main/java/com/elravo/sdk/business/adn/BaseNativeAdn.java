/*
 * Base for native ad networks. It turns each network ad of type T into an AdnProduct and reads
 * per-slot server config for muting, autoplay, shake views, video-as-image, templates and CTA
 * text. It keeps per-adapter maps of ads, custom video players, video controls and image layouts.
 * Player events go through the onVideo* methods to the adapter's video life callback and to
 * sendAdEventCallBack. The constructor registers an activity lifecycle listener and destroy
 * removes it. Unused ads go back into the task's cache pool, and retryLoadAd replays cached ads
 * through onAdResponse.
 */
package com.elravo.sdk.business.adn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.api.IDynamicRenderService;
import com.elravo.api.INativeAdImageLayout;
import com.elravo.api.SdkDebugEnvoy;
import com.elravo.api.SdkRenderRequestInfo;
import com.elravo.api.delegate.IVideoLifeCallback;
import com.elravo.api.delegate.SimpleImageDecodeListener;
import com.elravo.common.Image;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.ActivityLifecycleDispatcher;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.NativeAdapter;
import com.elravo.sdk.business.cache.CachePoolManager;
import com.elravo.sdk.business.cache.CachedAd;
import com.elravo.sdk.business.cache.ObjectCacheRegistry;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.downgrade.DowngradeManager;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.DemandAdCallback;
import com.elravo.sdk.business.render.view.ImageLayoutView;
import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.service.AutoPlayController;
import com.elravo.sdk.service.DynamicServiceLoader;
import com.elravo.sdk.ui.ShakeView;
import com.elravo.sdk.util.FileDownloader;
import com.elravo.sdk.util.NetworkUtils;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Generic over the network's own ad object T. Many NativeAdInteraction methods are empty or return
 * null or true here, so subclasses override only the ones their network supports.
 */
public abstract class BaseNativeAdn<T> extends BaseAdn<T> implements NativeAdInteraction {

    private static final String TAG = "NativeAdn";

    /**
     * Created in the constructor and set to null in destroy, so the dispatcher removes the
     * listener at most once per instance.
     */
    @Nullable
    private ActivityLifeCycle mActivityLifeCycle;

    /**
     * Single-ad fallback that recycleRerankAd uses when the adapter has no entry in mNativeAdMap.
     * destroy clears it for every adapter, not only the one being destroyed.
     */
    @Nullable
    protected T mNativeAd;

    /**
     * Only setVideoLifeCallback writes this. The onVideo* relays read the callback from the
     * NativeAdapter itself, not from this field.
     */
    @Nullable
    protected IVideoLifeCallback mVideoLifeCallback;
    /**
     * Gets entries only from createImageLayout when the dynamic render service is present.
     * destroyMediaView removes and destroys them.
     */
    protected Map<BaseAdAdapter, INativeAdImageLayout> mImageLayouts = new HashMap<>();
    /**
     * updateAdapterAd fills this map. getAdapterByAd, recycleRerankAd and tryRerankRecyleService
     * read it, and destroy removes an adapter's entry.
     */
    protected final Map<BaseAdAdapter, T> mNativeAdMap = new HashMap<>();

    /**
     * play, pause, replay and setMute do nothing when an adapter has no player here.
     * destroyMediaView and destroy release the player before removing its entry.
     */
    protected final Map<BaseAdAdapter, com.elravo.sdk.player.CustomVideoView> mCustomVideoViewMap = new HashMap<>();
    /**
     * Play and completion events notify the matching control. Only destroy removes an entry;
     * destroyMediaView does not.
     */
    protected final Map<BaseAdAdapter, com.elravo.sdk.player.control.VideoControl> mVideoControlMap = new HashMap<>();

    /**
     * retryLoadAd sets this to 1 before cached ads go through onAdResponse. buildProduct copies
     * the current value into every product. The shown code never resets it.
     */
    protected int mResponseFrom;

    protected boolean mVideoMute;

    /**
     * The weak-reference listener lets the dispatcher hold neither this adn nor the activity
     * strongly. Mute example: video_mute 0 with force_video_mute 1 still ends muted.
     */
    protected BaseNativeAdn(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
        mVideoMute = mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "video_mute", 1) == 1; // 默认mute静音策略，1静音，0不静音
        if (isForceMute()) {
            mVideoMute = true;
        }

        mActivityLifeCycle = new ActivityLifeCycle(this, getActivity());
        ActivityLifecycleDispatcher.getInstance().addListener(mActivityLifeCycle);
    }

    /**
     * Empty here, so a subclass must override it to load anything.
     */
    @Override
    protected void fetchAd(AdnLoader.AdLoadRequest<T> request) {
        // no-impl.
    }

    /**
     * Starts from the base product and adds template, style, response origin, cache entry and
     * content fields under numeric keys. The convert type comes from the network ad. A template is
     * looked up only when the render type is template-based; otherwise null is stored.
     */
    @Override
    protected @NonNull
    AdnProduct buildProduct(T ad, int createType) {
        final AdnProduct product = super.buildProduct(ad, createType);

        int convertType = getCreateTypeFromAdn(ad);
        JSONObject template = isTemplateRenderType() ? findMatchTemplate(convertType) : null;

        // Style always uses the non-download branch, so a convert type of 2 gives 3 and any other
        // gives 1.
        product.put(1042, template);
        product.put(106, getAdStyle(convertType, false));
        product.put(1076, mResponseFrom);
        product.put(1053, ObjectCacheRegistry.findEntry(ad));

        // getNativeProductInfo returns null unless overridden, and then the title, images, icon
        // and video flag are not put at all.
        final NativeProductInfo productInfo = getNativeProductInfo(ad);
        if (productInfo != null) {
            product.put(401, productInfo.getAdType());
            product.put(1012, productInfo.getAdLogo2());
            product.put(100, productInfo.getTitle());
            product.put(101, productInfo.getDescription());
            product.put(201, productInfo.getIcon2());
            product.put(526, productInfo.isVideo());
            product.put(301, productInfo.getImages());
        }
        return product;
    }

    /**
     * Asks the dynamic render service for a match only when the slot's switch is on, passing the
     * slot's JSON array and the convert type. If the switch is off, the service is absent, or
     * nothing matches, it falls back to the debug hook template, which may itself be null.
     */
    protected JSONObject findMatchTemplate(int convertType) {
        ServerConfig config = getAdContext().getServerConfig();

        if (config.isOn(mAdTask.getSlotKey())) {
            IDynamicRenderService drd = DynamicServiceLoader.getDynamicRenderService();
            if (drd != null) {
                JSONObject jsonObject = drd.findMatchTemplate(config.getJsonArrayByKey(mAdTask.getSlotKey()),
                        convertType);

                if (jsonObject != null) {
                    logCoreI("findMatchTemplate current template type :" + convertType);
                    return jsonObject;
                }
            }
        }
        return SdkDebugEnvoy.getInstance().getHookTemplate();
    }

    /**
     * The force flag defaults to 0. When it is 1, it overrides both the video_mute config and any
     * later setMute call.
     */
    protected boolean isForceMute() {
        return mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "force_video_mute", 0) == 1;
    }

    /**
     * Convert type 2 maps to 4 and every other value maps to 2.
     */
    protected static int getDownLoadAdStyle(int convertType) {
        return convertType == 2 ? 4 : 2;
    }

    /**
     * Convert type 2 maps to 3 and every other value maps to 1.
     */
    protected static int getOpenAdStyle(int convertType) {
        return convertType == 2 ? 3 : 1;
    }

    protected static int getAdStyle(int convertType, boolean downloadUi){
        return downloadUi ? getDownLoadAdStyle(convertType) : getOpenAdStyle(convertType);
    }

    /**
     * Builds a new ImageView on each call and shows the adapter's logo bitmap stretched to fit. It
     * returns null when the adapter or its logo is null.
     */
    @Nullable
    @Override
    public View getAdChoicesView(BaseAdAdapter adapter) {
        ImageView imageView = new ImageView(mContext);
        if (adapter != null) {
            Bitmap bitmap = adapter.getAdData().getAdLogo();
            if (bitmap != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
        }
        return null;
    }

    /**
     * Returns an empty view. setNativeAdToAdIconView fills it later from the icon URL.
     */
    @Override
    public View getAdIconView(BaseAdAdapter adapter) {
        return new ImageView(mContext);
    }

    /**
     * containsValue matches by equals, but the loop matches by identity. An ad that is equal but
     * not the same object therefore falls through to mAdAdapter, as does an ad that is not in the
     * map.
     */
    protected BaseAdAdapter getAdapterByAd(T ad) {
        if (mNativeAdMap != null && mNativeAdMap.containsValue(ad)) {
            for (Map.Entry<BaseAdAdapter, T> entry : mNativeAdMap.entrySet()) {
                if (entry.getValue() == ad) {
                    return entry.getKey();
                }
            }
        }
        return mAdAdapter;
    }

    /**
     * Empty hooks for networks that bind their own media, choice or warning views.
     */
    @Override
    public void setNativeAdToMediaView(BaseAdAdapter adapter, View container) {

    }

    @Override
    public void setNativeAdToChoiceView(BaseAdAdapter adapter, View container) {

    }

    @Override
    public View getWinNoticeWarningView(NativeAdapter adapter) {
        return null;
    }

    /**
     * The keys end in the adn id, for example adn id 2 reads "noah_nativeshake_enable_2". The
     * switch defaults to -1, so shaking is off unless the config sets it to 1.
     */
    @Nullable
    @Override
    public View getShakeView(BaseAdAdapter adapter) {
        View shakeView = null;
        boolean enable = mAdTask.getAdContext().getServerConfig().getIntByKey(getSlotKey(), "noah_nativeshake_enable_" + mAdnInfo.getAdnId(), -1) == 1;
        if (enable) {
            long duration = mAdTask.getAdContext().getServerConfig().getIntByKey(getSlotKey(), "noah_nativeshake_duration_" + mAdnInfo.getAdnId(), 3);
            // Durations from 1 to 9 seconds are accepted and turned into milliseconds, so the
            // default 3 gives 3000. Zero, negative values or 10 and above give no shake view.
            if (duration > 0L && duration < 10L) {
                shakeView = new ShakeView(mContext, duration * 1000);
            }
        }

        return shakeView;
    }

    /**
     * 是否使用视频素材当图片素材来使用
     *
     * @return true:使用视频素材当图片素材来使用, false:不使用视频素材当图片素材来使用
     */
    protected boolean configUseVideoAdAsImageAd() {
        // The downgrade check wins over every per-network switch.
        if (DowngradeManager.getInstance().applyVideoToImage(mAdTask)) {
            return true;
        }

        // Each of the adn ids 7, 2 and 1 has its own config key; any other id reads the shared
        // default key.
        int adnId = getAdnInfo().getAdnId();
        String configKey;
        switch (adnId) {
            case 7:
                configKey = "bd_video_as_image";
                break;
            case 2:
                configKey = "bu_video_as_image";
                break;
            case 1:
                configKey = "hc_video_as_image";
                break;
            default:
                configKey = "default_video_as_image";
                break;
        }
        // Both must hold: the config value, which defaults to 1, and the useVideoAdAsImageAd flag
        // on the request.
        return (1 == mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), configKey, 1) && mAdTask.getRequestInfo().useVideoAdAsImageAd);
    }

    /**
     * 获取广告自动播放类型
     * 1: 仅wifi
     * 2: 仅非wifi
     * 3: 总是自动播放
     * 其他: 不自动播放
     */
    protected int getAutoPlayType() {
        // SDK 库外配置
        if (mAdTask.getRequestInfo().autoPlayType != 0) {
            // A non-zero type from the request is used only if the config allows it. "null" is the
            // sentinel for an unset list. With a list such as "2,7", only adn ids 2 and 7 get the
            // request's type. A listed config that leaves out this adn falls through to the rules
            // below instead of using the "request_autoplay" switch.
            String adnStr = AdContextHolder.getAdContext().getServerConfig().getStringWithDefault(mAdnInfo.getSlotKey(), "request_autoplay_adns", "null");
            if ((!"null".equals(adnStr))) {
                try {
                    String[] adns = adnStr.split(",");
                    for (String adn : adns) {
                        if (adn.equals(String.valueOf(getAdnInfo().getAdnId()))) {
                            return mAdTask.getRequestInfo().autoPlayType;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                boolean transRequest = AdContextHolder.getAdContext().getServerConfig().getIntByKey(mAdnInfo.getSlotKey(), "request_autoplay", 0) == 1;
                if (transRequest) {
                    return mAdTask.getRequestInfo().autoPlayType;
                }
            }
        }

        // While the controller allows autoplay for this adn and its limit is not reached, playback
        // is forced to always. onVideoPlay records each play toward that limit.
        if (AutoPlayController.isAutoPlayEnabled(mAdnInfo) && !AutoPlayController.isAutoPlayLimitReached(mAdnInfo)) {
            return 3;
        }

        // The vd_apf switch forces always-autoplay for every adn except id 1.
        if (1 == mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "vd_apf", 0) && 1 != mAdnInfo.getAdnId()) {
            return 3;
        }

        // The config value 2 is not returned as 2. Only a type passed through from the request can
        // produce 2, which means non-wifi only.
        int type = mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "video_auto_play", 2); // 默认是wifi自动播放
        if (type == 0) {
            return 4;  // 不自动播放
        } else if (type == 1) {
            return 3; // 任何情况下都自动播放
        }
        return 1; // 只在wifi情况下自动播放
    }

    /**
     * 从全局配置中获取广告是否自动播放
     */
    protected boolean isAutoPlay() {
        // The network is checked on each call, so the same ad can autoplay on wifi and not after
        // the connection changes. Type 4 and any unknown type fall to the default branch and do
        // not autoplay.
        boolean autoPlay;
        int autoPlayType = getAutoPlayType();
        switch (autoPlayType) {
            case 1:
                autoPlay = NetworkUtils.isWifi();
                break;
            case 2:
                autoPlay = !NetworkUtils.isWifi();
                break;
            case 3:
                autoPlay = true;
                break;
            default:
                autoPlay = false;
                break;
        }

        return autoPlay;
    }

    /**
     * Empty hooks. ActivityLifeCycle calls them only for the activity captured in the constructor.
     */
    protected void onResume() {
    }

    protected void onActivityDestroyed() {
    }

    /**
     * Off unless the slot config sets allow_custom_video_player to 1.
     */
    protected boolean openExternalVideoPlayerConfig() {
        //开启外部播放器
        return (1 == mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "allow_custom_video_player", 0));
    }

    /**
     * The autoplay decision is evaluated again on every call, not cached.
     */
    @Override
    public void autoPlay(BaseAdAdapter adapter, View container) {
        if (isAutoPlay()) {
            play(adapter, container);
        }
    }

    @Override
    public void play(BaseAdAdapter adapter, View container) {
        com.elravo.sdk.player.CustomVideoView player = mCustomVideoViewMap.get(adapter);
        if (player != null) {
            player.playVideo();
        }
    }

    @Override
    public void pause(BaseAdAdapter adapter, View container) {
        com.elravo.sdk.player.CustomVideoView player = mCustomVideoViewMap.get(adapter);
        if (player != null) {
            player.pauseVideo();
        }
    }

    @Override
    public void replay(BaseAdAdapter adapter, View container) {
        com.elravo.sdk.player.CustomVideoView player = mCustomVideoViewMap.get(adapter);
        if (player != null) {
            player.replayVideo();
        }
    }

    /**
     * Always pauses; the paused flag is ignored.
     */
    @Override
    public void pauseIfNeed(BaseAdAdapter adapter, View container, boolean paused) {
        pause(adapter, container);
    }

    @Override
    public void setMute(BaseAdAdapter adapter, View container, boolean isMute) {
        // The stored value also seeds later state, so a forced mute stays true even after
        // setMute(false).
        mVideoMute = isMute;
        if (isForceMute()) {
            mVideoMute = true;
        }
        com.elravo.sdk.player.CustomVideoView player = mCustomVideoViewMap.get(adapter);
        if (player != null) {
            player.setMute(mVideoMute);
        }
    }

    /**
     * Checks only the primary adapter, so adapters held only in mAdAdapterList do not make the adn
     * ready.
     */
    @Override
    public boolean isReadyForShowImpl() {
        return mAdAdapter != null;
    }

    @Override
    public void customImpression(BaseAdAdapter adapter) {

    }

    @Override
    public void deleteLocal(BaseAdAdapter adapter) {

    }

    @Override
    public void unregister(BaseAdAdapter adapter) {

    }

    @Override
    public void destroyAdIconView(BaseAdAdapter adapter, View iconView) {

    }

    /**
     * Always reports true without checking the view.
     */
    @Override
    public boolean calculateFriendlyObstructions(BaseAdAdapter adapter, View view) {
        return true;
    }

    @Override
    public void showFromSdk(BaseAdAdapter adapter) {

    }

    @Override
    public void onShowFromSdk(BaseAdAdapter adapter) {

    }

    /**
     * Reads the global image_pre_download_switch, which defaults to on. The download listener
     * ignores both outcomes, so a failed pre-download has no effect on loading.
     */
    protected void preDownloadImagesIfEnable(List<Image> imageList) {
        int enable = AdContextHolder.getAdContext().getServerConfig().getIntOrDefault("image_pre_download_switch", 1);
        if (enable != 1) {
            return;
        }

        FileDownloader.downloadImages(imageList, new FileDownloader.DownloadListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadError() {
            }
        });
    }

    @Override
    public void loadDemandAd(DemandAdCallback demandAdCallback, Map<String, String> params) {
        super.loadDemandAd(demandAdCallback, params);
    }

    @CallSuper
    @Override
    protected void onAdResponse(List<T> ads) {
        super.onAdResponse(ads);
        // Runs after super.onAdResponse, which is expected to create adapters. If any adapter
        // exists, the success event is reported. A non-empty list that yields no adapter reports
        // nothing and raises no error.
        if (mAdAdapter != null || !mAdAdapterList.isEmpty()) {
            mAdTask.reportEvent(99, new String[]{mAdnInfo.getAdnIdString(), mAdnInfo.getPlacementId()});
        } else if (ads == null || ads.isEmpty()) {
            mAdTask.reportEvent(100, new String[]{mAdnInfo.getAdnIdString(), mAdnInfo.getPlacementId()});
            AdError error = new AdError("native ad response is null");
            onAdError(error);
            RunLog.i("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "native ad no fill");
        }
    }

    @CallSuper
    @Override
    public void setVideoLifeCallback(BaseAdAdapter adapter, @Nullable IVideoLifeCallback videoLifeCallback) {
        // The adapter argument is ignored, and each call overwrites the one shared field.
        mVideoLifeCallback = videoLifeCallback;
    }

    /**
     * The control is notified and the ad event is sent on the calling thread. The adapter's video
     * life callback runs later in a posted task and is looked up when that task runs.
     */
    protected void onVideoPlay(final BaseAdAdapter adapter) {
        com.elravo.sdk.player.control.VideoControl controller = mVideoControlMap.get(adapter);
        if (controller != null) {
            controller.onPlayStateChanged();
        }
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (adapter instanceof NativeAdapter && ((NativeAdapter) adapter).getVideoLifeCallback() != null) {
                    ((NativeAdapter) adapter).getVideoLifeCallback().onVideoStart();
                }
            }
        });
        sendAdEventCallBack(adapter, 1, null);
        AutoPlayController.recordPlay(adapter.getAdnInfo().getSlotKey());
    }

    /**
     * Example: current 1500 with duration 6000 gives 0.25. A duration of 0 or less gives 0 and
     * avoids dividing by zero.
     */
    protected void onVideoProgressChange(final BaseAdAdapter adapter, final long current, final long duration) {
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (adapter instanceof NativeAdapter && ((NativeAdapter) adapter).getVideoLifeCallback() != null) {
                    ((NativeAdapter) adapter).getVideoLifeCallback().onProgress(current, duration);
                }
            }
        });
        float percent = (duration > 0) ? (1.0f * current / duration) : 0f;
        sendAdEventCallBack(adapter, 2, (Object) percent);
    }

    protected void onVideoPause(final BaseAdAdapter adapter) {
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (adapter instanceof NativeAdapter && ((NativeAdapter) adapter).getVideoLifeCallback() != null) {
                    ((NativeAdapter) adapter).getVideoLifeCallback().onVideoPause();
                }
            }
        });
        sendAdEventCallBack(adapter, 8, null);
    }

    /**
     * Always returns false. The what and extra codes are not passed to the callback or the event.
     */
    protected boolean onVideoError(final BaseAdAdapter adapter, final int what, final int extra) {
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (adapter instanceof NativeAdapter && ((NativeAdapter) adapter).getVideoLifeCallback() != null) {
                    ((NativeAdapter) adapter).getVideoLifeCallback().onVideoError();
                }
            }
        });
        sendAdEventCallBack(adapter, 4, null); // 播放异常直接回调为播放结束事件
        return false;
    }

    protected void onVideoCompletion(final BaseAdAdapter adapter) {
        com.elravo.sdk.player.control.VideoControl controller = mVideoControlMap.get(adapter);
        if (controller != null) {
            controller.onPlayStateChanged();
        }
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (adapter instanceof NativeAdapter && ((NativeAdapter) adapter).getVideoLifeCallback() != null) {
                    ((NativeAdapter) adapter).getVideoLifeCallback().onVideoEnd();
                }
            }
        });
        sendAdEventCallBack(adapter, 4, null);
    }

    protected void onVideoResume(final BaseAdAdapter adapter) {
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (adapter instanceof NativeAdapter && ((NativeAdapter) adapter).getVideoLifeCallback() != null) {
                    ((NativeAdapter) adapter).getVideoLifeCallback().onVideoResume();
                }
            }
        });
        sendAdEventCallBack(adapter, 9, null);
    }

    /**
     * Non-static, so each listener works on its enclosing adn's maps. One listener is paired with
     * one adapter and its player.
     */
    public class VideoPlayerListener implements com.elravo.sdk.player.VideoPlayerCallback.Listener {

        private NativeAdapter adapter;
        private com.elravo.sdk.player.CustomVideoView player;

        public VideoPlayerListener(NativeAdapter adapter, com.elravo.sdk.player.CustomVideoView player) {
            this.adapter = adapter;
            this.player = player;
        }

        @Override
        public void onVideoPrepared() {

        }

        /**
         * The control is notified here and again inside onVideoPlay, so each play through this
         * listener reaches onPlayStateChanged twice. The same happens in onCompletion.
         */
        @Override
        public void onPlay() {
            com.elravo.sdk.player.control.VideoControl controller = mVideoControlMap.get(adapter);
            if (controller != null) {
                controller.onPlayStateChanged();
            }
            onVideoPlay(adapter);
        }

        @Override
        public void onProgressChange() {
            // Reads position and duration from the player on each tick, so progress follows the
            // player's own clock.
            onVideoProgressChange(adapter, player.getCurrentPosition(), player.getDuration());
        }

        @Override
        public void onBufferingUpdate(int percent) {

        }

        @Override
        public void onPause() {
            onVideoPause(adapter);
        }

        @Override
        public boolean onError(int what, int extra) {
            // Returns false whatever onVideoError does.
            onVideoError(adapter, what, extra);
            return false;
        }

        @Override
        public void onCompletion() {
            com.elravo.sdk.player.control.VideoControl controller = mVideoControlMap.get(adapter);
            if (controller != null) {
                controller.onPlayStateChanged();
            }
            onVideoCompletion(adapter);
        }

        @Override
        public void onSurfaceTextureUpdated() {

        }

        @Override
        public boolean onInfo(int what, int extra) {
            return false;
        }

        @Override
        public void onSurfaceTextureDestroyed() {

        }
    }

    @Override
    protected void onAdLoaded(@NonNull List<T> ads) {
        super.onAdLoaded(ads);
    }

    /**
     * Uses the adapter's own ad and falls back to mNativeAd. The ad is rebuilt as cache shells
     * tagged with the rerank reasons and added to this task's pool. If neither ad exists, nothing
     * is reported or cached.
     */
    @Override
    public void recycleRerankAd(BaseAdAdapter adapter, Map<String, String> reasons) {
        super.recycleRerankAd(adapter, reasons);
        T ad = mNativeAdMap.get(adapter);
        ad = ad != null ? ad : mNativeAd;
        if (ad != null) {
            mAdTask.reportEvent(93, new String[]{mAdnInfo.getAdnIdString(), mAdnInfo.getPlacementId()});
            RunLog.i("Noah-Cache", "recycleRerankAd: " + mAdnInfo.getAdnId() + " " + mAdnInfo.getPlacementId());
            CachePoolManager.getPoolForTask(mAdTask).addCacheShells(buildCacheShells(ad, reasons));
        }
    }

    /**
     * Wraps the one cached ad in a list and sends it through the normal response path. A null
     * cache entry is ignored, and mResponseFrom is left unchanged.
     */
    @Override
    public void generateAdAdapterByCacheShell(CachedAd<T> cachedAd) {
        if (cachedAd != null) {
            List<T> ads = new ArrayList<>();
            ads.add(cachedAd.getAd());
            onAdResponse(ads);
        }
    }

    /**
     * Works only on ImageView targets whose ad has a non-empty icon URL. The decode is
     * asynchronous, and the bitmap is set only when the decode succeeded and the bitmap is still
     * usable.
     */
    @Override
    public void setNativeAdToAdIconView(BaseAdAdapter adapter, final View convertView) {
        if (adapter != null && convertView instanceof ImageView) {
            Image image = adapter.getAdData().getIcon();
            if (image != null && StringUtil.isNotEmpty(image.getUrl())) {
                SdkImgLoader.getInstance().decodeNetImage(image.getUrl(), new SimpleImageDecodeListener() {
                    @Override
                    public void onImageDecoded(String imageUrl, boolean isSucc, Bitmap bitmap) {
                        if (isSucc && bitmap != null && !bitmap.isRecycled()) {
                            ((ImageView) convertView).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
    }

    /**
     * Calls onAdRetrySend first. It then asks the pool for up to the adn's ad count of cached ads
     * for this placement. onAdRetryReceive runs only when at least one ad came back. The log line
     * prints 0 when the pool returned null.
     */
    @Override
    public void retryLoadAd() {
        onAdRetrySend();
        List cacheShells = CachePoolManager.getPoolForTask(mAdTask).getAdsBySlot(mAdnInfo.getPlacementId(), mAdnInfo.getAdCount());
        if ((cacheShells != null) && !cacheShells.isEmpty()) {
            mResponseFrom = 1;
            onAdResponse(cacheShells);
            onAdRetryReceive();
        }
        RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " " + mAdnInfo.getPlacementId() + " native retry load: " + (cacheShells != null ? cacheShells.size() : 0));
    }

    /**
     * Asks the task's pool for one cached ad for this placement and returns null when there is
     * none.
     */
    protected @Nullable
    CachedAd tryGetAdnCache() {
        return CachePoolManager.getPoolForTask(mAdTask).pollAd(mAdnInfo.getPlacementId());
    }

    /**
     * Asks the pool for every cached ad under this placement.
     */
    protected @Nullable
    List<CachedAd> tryGetAdnCaches() {
        return CachePoolManager.getPoolForTask(mAdTask).getAllAds(mAdnInfo.getPlacementId());
    }

    /**
     * Returns null by default, which makes buildProduct skip all content fields. Networks override
     * it to expose their ad's data.
     */
    protected BaseNativeAdn<T>.NativeProductInfo getNativeProductInfo(T ad) {
        return null;
    }

    /**
     * Inner class, so each instance is tied to its adn. getAdLogo2 is the only member with a
     * default, which returns null.
     */
    protected abstract class NativeProductInfo {
        public abstract int getAdType();

        public abstract String getTitle();

        public abstract String getDescription();

        public Bitmap getAdLogo2() {
            return null;
        }

        public abstract Image getIcon2();

        public abstract List<Image> getImages();

        public abstract boolean isVideo();
    }

    @Nullable
    @Override
    public ViewGroup getAdContainer(BaseAdAdapter adapter, boolean isVideo) {
        return null;
    }

    @Override
    public void registerViewForInteraction(BaseAdAdapter adapter, ViewGroup container,
                                           @NonNull List<View> clickViews,
                                           @Nullable List<View> hotAreaViews,
                                           @Nullable List<View> creativeViews) {

    }

    /**
     * Tears down only what belongs to this adapter: its image layout and its player. Video
     * controls and the ad map entry stay until destroy.
     */
    @Override
    public void destroyMediaView(BaseAdAdapter adapter, View mediaView) {
        if (mImageLayouts != null) {
            INativeAdImageLayout imgLayout = mImageLayouts.remove(adapter);
            if (imgLayout != null) {
                imgLayout.destroy();
            }
        }

        com.elravo.sdk.player.CustomVideoView player = mCustomVideoViewMap.get(adapter);
        if (player != null) {
            player.release();
            mCustomVideoViewMap.remove(adapter);
        }
    }

    /**
     * Any previous layout for this adapter is destroyed first. With the dynamic render service,
     * the new layout is built from the images, slot, create type, template id and request info,
     * then stored. Otherwise a plain ImageLayoutView is returned and not stored, so
     * destroyMediaView will not destroy it. The result is cast to ViewGroup.
     */
    protected ViewGroup createImageLayout(Context context, @NonNull List<Image> imageList, @NonNull BaseAdAdapter adapter) {
        if (mImageLayouts.get(adapter) != null) {
            INativeAdImageLayout imgLayout = mImageLayouts.get(adapter);
            if (imgLayout != null) {
                imgLayout.destroy();
            }
        }
        INativeAdImageLayout imageLayout;
        IDynamicRenderService drd = DynamicServiceLoader.getDynamicRenderService();
        if (drd != null) {
            SdkRenderRequestInfo requestInfo = new SdkRenderRequestInfo();
            requestInfo.images = imageList;
            requestInfo.slotKey = mAdTask.getSlotKey();
            requestInfo.createType = adapter.getAdData().getCreateType();
            requestInfo.templateId = adapter.getAdData().getTemplateId();
            requestInfo.adRequestInfo = mAdTask.getRequestInfo();
            imageLayout = drd.createAdImageLayout(requestInfo);
            mImageLayouts.put(adapter, imageLayout);
        } else {
            imageLayout = new ImageLayoutView(context, imageList, -1, -1);
        }
        return (ViewGroup) imageLayout;
    }

    /**
     * Clears per-adapter entries plus the shared mNativeAd, callback and lifecycle listener.
     * Destroying one adapter therefore also clears the shared state for any others. super.destroy
     * runs last, after the player has been released.
     */
    @Override
    public void destroy(BaseAdAdapter adapter) {
        mAdTask.reportEvent(71, new String[]{mAdnInfo.getAdnIdString(), mAdnInfo.getPlacementId()});
        if (mActivityLifeCycle != null) {
            ActivityLifecycleDispatcher.getInstance().removeListener(mActivityLifeCycle);
            mActivityLifeCycle = null;
        }
        mNativeAdMap.remove(adapter);
        mNativeAd = null;
        mVideoLifeCallback = null;

        com.elravo.sdk.player.CustomVideoView player = mCustomVideoViewMap.get(adapter);
        if (player != null) {
            player.release();
            mCustomVideoViewMap.remove(adapter);
        }

        mVideoControlMap.remove(adapter);
        super.destroy(adapter);
    }

    /**
     * Adds without checking for duplicates, so calling this twice puts the adapter in the list
     * twice. The map keeps only the latest ad.
     */
    protected void updateAdapterAd(BaseAdAdapter adapter, T ad) {
        mAdAdapterList.add(adapter);
        mNativeAdMap.put(adapter, ad);
    }

    /**
     * 是否使用 ADN 返回的 CTA 文案（开关打开且文案非空、不超过 6 个字符）
     */
    protected boolean useAndCtaText(String ctaText) {
        ServerConfig config = mAdTask.getAdContext().getServerConfig();
        String slotKey = mAdnInfo.getSlotKey();
        int adnId = mAdnInfo.getAdnId();
        // The switch is looked up per adn and defaults to on. Length counts UTF-16 chars: "Open"
        // passes, "Download", with 8 chars, does not.
        if (config.getAdnIntByKey(slotKey, adnId, "noah_ctatext_fromadn", 1) == 1) {
            return StringUtil.isNotEmpty(ctaText) && ctaText.length() <= 6;
        }
        return false;
    }

    /**
     * Runs only when a recycle service exists and ads is non-null; the list's contents are not
     * read. Each adapter that holds an ad gives the first cache shell built with that adapter's
     * recycle params. Adapters with no ad or no shells are left out, and recycle is called even
     * when the map is empty.
     */
    protected void tryRerankRecyleService(List<T> ads) {
        if (mRecyleService != null && ads != null) {
            Map cacheShellMap = new HashMap<>();
            for (BaseAdAdapter adapter : mAdAdapterList) {
                T nativeAd = mNativeAdMap.get(adapter);
                if (nativeAd != null) {
                    List cacheObjects = buildCacheShells(nativeAd, mRecyleService.getRecycleParams(adapter));
                    if (cacheObjects != null && !cacheObjects.isEmpty()) {
                        cacheShellMap.put(adapter, cacheObjects.get(0));
                    }
                }
            }
            mRecyleService.recycle(mAdTask, mAdnInfo, cacheShellMap);

        }
    }

    /**
     * Static and holds only weak references, so a registered listener never keeps the adn or its
     * activity alive. Events for other activities are ignored by identity comparison.
     */
    private static class ActivityLifeCycle extends ActivityLifecycleDispatcher.ActivityLifecycleListener {

        private WeakReference<BaseNativeAdn> adnRef;
        private WeakReference<Activity> activityRef;

        @Override
        public void onActivityResumed(Activity activity) {
            if (activityRef != null) {
                Activity current = activityRef.get();
                // If getActivity returned null, or the activity has been collected, this check
                // always fails and neither hook runs.
                if (current != null && current == activity) {
                    if (adnRef != null) {
                        BaseNativeAdn adn = adnRef.get();
                        if (adn != null) {
                            adn.onResume();
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activityRef != null) {
                Activity current = activityRef.get();
                if (current != null && current == activity) {
                    if (adnRef != null) {
                        BaseNativeAdn adn = adnRef.get();
                        if (adn != null) {
                            adn.onActivityDestroyed();
                        }
                    }
                }
            }
        }

        private ActivityLifeCycle(BaseNativeAdn adn, @Nullable Activity activity) {
            adnRef = new WeakReference(adn);
            activityRef = new WeakReference(activity);
        }
    }
}
