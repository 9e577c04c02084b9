/*
 * Wraps one SplashAdData and exposes its fields through simple getters, most of them reading the
 * optional adContent and returning null when it is absent. URL getters pick entries from
 * targetUrls according to the action type. buildFeedAdInfo copies the main image's URLs and size
 * into a FeedAdInfo. getImageCallback hands out one shared callback that reports image validation
 * results for this ad.
 */
package com.elravo.adn.huichuan.view.natives;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.data.AdAction;
import com.elravo.adn.huichuan.data.AdContent;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.AdUtils;
import com.elravo.adn.huichuan.utils.ResultCallback;
import com.elravo.adn.huichuan.view.AdViewHelper;
import com.elravo.adn.huichuan.view.NativeViewHost;
import com.elravo.adn.huichuan.view.feed.FeedAdInfo;
import com.elravo.sdk.util.StringUtil;

import java.util.List;

/**
 * 【自渲染】NativeAd 代理类，包装 huichuan 的数据与回调
 */
public class NativeAdWrapper {

    /**
     * Ignores its data argument and calls reportResult with 3, plus 0 for a validated image or 5
     * otherwise, using the adData the field holds at call time.
     */
    private final ResultCallback<Object> imageCallback = new ResultCallback<Object>() {
        @Override
        public void onResult(boolean hasValidate,
                             @Nullable Object data) {
            AdViewHelper.reportResult(adData, 3, hasValidate ? 0 : 5);
        }
    };

    @NonNull
    private SplashAdData adData;

    private NativeViewHost nativeViewHost;

    private Context mContext;

    public NativeAdWrapper(@NonNull SplashAdData adData, Context mContext) {
        this.adData = adData;
        this.mContext = mContext;
    }

    @NonNull
    public SplashAdData getAdData() {
        return adData;
    }

    public int getAdType() {
        return AdUtils.getAdType(adData);
    }

    @Nullable
    public FeedAdInfo buildFeedAdInfo() {
        AdContent adContent = adData.adContent;
        if (adContent != null) {
            FeedAdInfo feedAdInfo = new FeedAdInfo();
            feedAdInfo.setImageUrl(adContent.image1);
            feedAdInfo.setThumbnailUrl(adContent.image1Thumb);
            // Width and height arrive as strings, and a null string also raises
            // NumberFormatException. On a parse failure the error is only printed and the info is
            // still returned; if the width fails, setHeight is never reached.
            try {
                feedAdInfo.setWidth(Integer.parseInt(adContent.image1Width));
                feedAdInfo.setHeight(Integer.parseInt(adContent.image1Height));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return feedAdInfo;
        }
        return null;
    }

    /**
     * Gives an empty string when there is no action, but the action's own type is returned as is,
     * so it may still be null.
     */
    public String getAction() {
        AdAction adAction = adData.adAction;
        return adAction != null ? adAction.actionType : "";
    }

    public String getAdId() {
        return adData.adId;
    }

    /**
     * For download actions index 1 is returned, or null when there is only one URL; every other
     * action, including none, gets index 0. Example: [a, b] gives b for download and a otherwise,
     * while [a] gives null for download.
     */
    @Nullable
    public String getClickUrl() {
        List<String> targetUrls = adData.targetUrls;
        if (targetUrls == null || targetUrls.isEmpty()) {
            return null;
        }
        if (adData.adAction != null && "download".equals(adData.adAction.actionType)) {
            if (targetUrls.size() > 1) {
                return targetUrls.get(1);
            } else {
                return null;
            }
        } else {
            return targetUrls.get(0);
        }
    }

    /**
     * Always the empty string; no ad field backs it.
     */
    @Nullable
    public String getDescription() {
        return "";
    }

    public String getDeeplinkBackupUrl() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.deeplinkBackupUrl : null;
    }

    @Nullable
    public String getImageUrl() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.image1 : null;
    }

    /**
     * Unlike getClickUrl, returns the first target URL whatever the action type.
     */
    @Nullable
    public String getLandingPageUrl() {
        List<String> targetUrls = adData.targetUrls;
        if (targetUrls == null || targetUrls.isEmpty()) {
            return null;
        }
        return targetUrls.get(0);
    }

    @Nullable
    public String getMarketDirectUrl() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.marketDirectUrl : null;
    }

    @Nullable
    public String getSchema() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.scheme : null;
    }

    @Nullable
    public String getSchemeAdUrl() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.schemeUrlAd : null;
    }

    @Nullable
    public String getSource() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.source : null;
    }

    @Nullable
    public String getSubBnText() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.buttonText : null;
    }

    @Nullable
    public String getTitle() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.title : null;
    }

    /**
     * Returns the logo URL from adContent as this text value.
     */
    @Nullable
    public String getExtraText() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.logoUrl : null;
    }

    @Nullable
    public String getTipText() {
        AdContent adContent = adData.adContent;
        return adContent != null ? adContent.subTitleText : null;
    }

    @Nullable
    public ResultCallback<Object> getImageCallback() {
        return imageCallback;
    }

    public void setNativeViewHost(@NonNull NativeViewHost host) {
        nativeViewHost = host;
    }

    /**
     * True only for style "6076" with adContent present and a non-empty countdownStartTime;
     * SimpleNativeAd uses this to choose TickAdView.
     */
    public boolean isStyle6076WithImage() {
        if ("6076".equals(adData.style) && adData.adContent != null
                && StringUtil.isNotEmpty(adData.adContent.countdownStartTime)) {
            return true;
        }
        return false;
    }
}
