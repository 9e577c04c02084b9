/*
 * Implements INativeSimpleAdAssets on top of a NativeAdWrapper, answering asset queries from the
 * wrapped SplashAdData and building the view that shows the ad. showAd picks a GifAdView,
 * TickAdView or BitmapAdView from the feed info and style, loads the image into it and adds it to
 * the container at full size. Click and show statistics go through BaseAdView's static handleClick
 * and reportFeedback, so they follow the same rules as taps on those views. The image URL is
 * captured at construction, and the local image path is cached once resolved.
 */
package com.elravo.adn.huichuan.view.natives;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.extend.utils.ImageUtils;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.adn.huichuan.utils.ResultCallback;
import com.elravo.adn.huichuan.view.feed.FeedAdInfo;
import com.elravo.api.IAdInteractionListener;
import com.elravo.api.IGlideLoader;
import com.elravo.common.INativeSimpleAdAssets;
import com.elravo.common.INativeSimpleAdSchemaCallback;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.ad.NativeAssetsWrapper;
import com.elravo.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【自渲染】NativeAd 的接口实现及代理，供上层使用
 */
public class SimpleNativeAd extends NativeAssetsWrapper implements INativeSimpleAdAssets {

    /**
     * Must not be null: the constructor already reads it through loadInitialImage.
     */
    private NativeAdWrapper nativeAdWrapper;

    @Nullable
    private String imageUrl;
    @Nullable
    private String imagePath;

    /**
     * Only a Boolean true counts as success; any other object, including null or false, reports
     * failure through the wrapper's image callback.
     */
    private final INativeSimpleAdSchemaCallback schemaCallback = new INativeSimpleAdSchemaCallback() {
        @Override
        public void result(Object objError) {
            ResultCallback<Object> imageCallback = nativeAdWrapper.getImageCallback();
            if (imageCallback != null) {
                boolean validate = false;
                if ((objError instanceof Boolean) && (Boolean) objError) {
                    validate = true;
                }
                imageCallback.onResult(validate, null);
            }
        }
    };

    public SimpleNativeAd(@NonNull AdnProduct product, NativeAdWrapper nativeAdWrapper) {
        super(product);
        this.nativeAdWrapper = nativeAdWrapper;
        // Must run after the wrapper is stored, since getImageUrl reads it; this caches
        // adContent.image1, or null when there is no content.
        loadInitialImage();
    }

    private void loadInitialImage() {
        setImageUrl(getImageUrl());
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Nullable
    public String getCachedImageUrl() {
        return imageUrl;
    }

    @Nullable
    @Override
    public String getClickUrl() {
        // Same choice as NativeAdWrapper.getClickUrl: index 1 for download actions, index 0
        // otherwise, and null when the list is missing or empty.
        List<String> destUrlList = nativeAdWrapper.getAdData().targetUrls;
        if (destUrlList == null || destUrlList.isEmpty()) {
            return null;
        }
        if (nativeAdWrapper.getAdData().adAction != null && "download".equals(nativeAdWrapper.getAdData().adAction.actionType)) {
            if (destUrlList.size() > 1) {
                return destUrlList.get(1);
            } else {
                return null;
            }
        } else {
            return destUrlList.get(0);
        }
    }

    @Override
    public String getDeeplinkBackupUrl() {
        return nativeAdWrapper.getDeeplinkBackupUrl();
    }

    @Nullable
    @Override
    public String getImagePath(@NonNull Context context) {
        // Only a non-empty path is cached, so a null or empty result from ImageUtils.getLocalPath
        // is looked up again on the next call.
        if (StringUtil.isNotEmpty(imagePath)) {//避免同一广告对象，回调多次加载图片
            return imagePath;
        }
        if (StringUtil.isEmpty(getCachedImageUrl())) {
            return null;
        }
        imagePath = ImageUtils.getLocalPath(context, getCachedImageUrl());
        return imagePath;
    }

    /**
     * Reads the current ad data on each call, unlike getCachedImageUrl, which returns the value
     * captured at construction or set later.
     */
    @Nullable
    @Override
    public String getImageUrl() {
        return nativeAdWrapper.getAdData().adContent != null ? nativeAdWrapper.getAdData().adContent.image1 : null;
    }

    @Nullable
    @Override
    public String getLandingPageUrl() {
        List<String> destUrlList = nativeAdWrapper.getAdData().targetUrls;
        if (destUrlList == null || destUrlList.isEmpty()) {
            return null;
        }
        return destUrlList.get(0);
    }

    @Nullable
    @Override
    public String getMarketDirectUrl() {
        return nativeAdWrapper.getMarketDirectUrl();
    }

    /**
     * Returns null when there is no adContent; otherwise a new map whose two values may themselves
     * be null.
     */
    @Override
    public Map<String, String> getOpenWxMiniProgramParams() {
        Map<String, String> miniProgramParams = null;
        if (nativeAdWrapper.getAdData().adContent != null) {
            miniProgramParams = new HashMap<>();
            miniProgramParams.put("mini_app_id", nativeAdWrapper.getAdData().adContent.miniAppId);
            miniProgramParams.put("mini_app_path", nativeAdWrapper.getAdData().adContent.miniAppPath);
        }
        return miniProgramParams;
    }

    @Override
    public String getSchema() {
        return nativeAdWrapper.getSchema();
    }

    @Override
    public INativeSimpleAdSchemaCallback getSchemaCallback() {
        return schemaCallback;
    }

    @Nullable
    @Override
    public String getSchemeAdUrl() {
        return nativeAdWrapper.getSchemeAdUrl();
    }

    @Nullable
    @Override
    public String getSubBnText() {
        return nativeAdWrapper.getAdData().adContent != null ? nativeAdWrapper.getAdData().adContent.buttonText : null;
    }

    @Override
    public boolean isGifAd() {
        return HCAdUtil.isGifImage(nativeAdWrapper.getAdData());
    }

    @Override
    public boolean showAd(ViewGroup container, boolean dimmed, int maxLoopTimes, IAdInteractionListener listener, @Nullable IGlideLoader glideLoader) {
        // The GIF view is chosen only through FeedAdInfo, which needs adContent; without it the ad
        // falls through to the bitmap views. The GIF path loads the live image URL through
        // glideLoader, while the bitmap paths get their Bitmap from ImageUtils.loadBitmap during
        // this call.
        FeedAdInfo feedAdInfo = nativeAdWrapper.buildFeedAdInfo();
        BaseAdView child;
        if (feedAdInfo != null && feedAdInfo.isGifAd()) {
            GifAdView gifAdView = new GifAdView(dimmed, container.getContext(), listener, nativeAdWrapper.getAdData());
            gifAdView.loadGif(getImageUrl(), maxLoopTimes, glideLoader);
            child = gifAdView;
        } else {
            if (nativeAdWrapper.isStyle6076WithImage()) {
                TickAdView tickAdView = new TickAdView(dimmed, container.getContext(), listener, nativeAdWrapper.getAdData());
                tickAdView.setBitmapDrawable(ImageUtils.loadBitmap(container.getContext(), getImageUrl()));
                child = tickAdView;
            } else {
                BitmapAdView bitmapAddView = new BitmapAdView(dimmed, container.getContext(), listener, nativeAdWrapper.getAdData());
                // The bitmap is set before addView, so the first measure pass already has it to
                // crop; a null bitmap leaves the view white.
                bitmapAddView.setBitmapDrawable(ImageUtils.loadBitmap(container.getContext(), getImageUrl()));
                child = bitmapAddView;
            }
        }
        container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // True on every path, including when no bitmap could be obtained.
        return true;
    }

    /**
     * The callback runs only when handleClick finds target URLs and an action type.
     */
    @Override
    public void statsAdClick(@NonNull Runnable clickStatsCallback) {
        BaseAdView.handleClick(nativeAdWrapper.getAdData(), clickStatsCallback);
    }

    /**
     * Sends the same exposure feedback as a view's first attach, but with a null view.
     */
    @Override
    public void statsAdShow() {
        BaseAdView.reportFeedback(nativeAdWrapper.getAdData(), null);
    }

}
