package com.elravo.adn.huichuan.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.extend.utils.ImageUtils;
import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.constant.AdTypes;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.data.AdContent;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.sdk.business.engine.AdEngine;

import java.io.File;
import java.util.List;

/**
 * A splash ad of one Huichuan answer: the images and video to preload (image1 the main image or the
 * video's cover, image2 a second image, bigImage1 a custom image that replaces image1, the logo as
 * icon), the decoded bitmap to show, and the times of its load.
 */
public class SplashAd implements SplashAdView {

    private final HcAdSlot adSlot;
    private final SplashAdData adData;
    private Bitmap bitmap;
    private HCAdError lastError;
    private long loadStartTime;
    private long downloadStartTime;
    private long downloadEndTime;
    private long imageReadyTime;
    private long requestTime;
    private long responseTime;

    public SplashAd(@NonNull HcAdSlot adSlot, @NonNull SplashAdData adData) {
        this.adSlot = adSlot;
        this.adData = adData;
    }

    public HcAdSlot getAdSlot() {
        return adSlot;
    }

    public SplashAdData getAdData() {
        return adData;
    }

    @NonNull
    private AdContent content() {
        return adData.adContent != null ? adData.adContent : new AdContent();
    }

    @Override
    public String getImageUrl() {
        return content().image1;
    }

    @Override
    public String getSecondImageUrl() {
        return content().image2;
    }

    @Override
    public String getCustomImageUrl() {
        return content().bigImage1;
    }

    @Override
    public String getIconUrl() {
        return content().logoUrl;
    }

    @Override
    public boolean hasIcon() {
        return !TextUtils.isEmpty(getIconUrl());
    }

    @Override
    public boolean hasCustomImage() {
        return !TextUtils.isEmpty(getCustomImageUrl());
    }

    @Override
    public void notifyError(HCAdError error) {
        lastError = error;
    }

    @Nullable
    public HCAdError getLastError() {
        return lastError;
    }

    public String getCoverUrl() {
        return getImageUrl();
    }

    public boolean isVideo() {
        return AdTypes.isAnyVideoType(adData.style);
    }

    public String getVideoUrl() {
        if (!TextUtils.isEmpty(adData.videoPlayUrl)) {
            return adData.videoPlayUrl;
        }
        return first(adData.videoUrls);
    }

    public boolean hasExtraMedia() {
        return !TextUtils.isEmpty(getExtraMediaUrl());
    }

    public String getExtraMediaUrl() {
        return first(adData.hcVideoUrls);
    }

    /** The file uri of the preloaded main image (the custom one when the ad has it). */
    public String getLocalImageUri() {
        String url = hasCustomImage() ? getCustomImageUrl() : getImageUrl();
        Context context = AdEngine.getApplicationContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        return "file://" + ImageUtils.getLocalPath(context, url);
    }

    public boolean isLocalImageReady() {
        String uri = getLocalImageUri();
        return uri != null && new File(uri.substring("file://".length())).exists();
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLoadStartTime(long time) {
        loadStartTime = time;
    }

    public void setDownloadStartTime(long time) {
        downloadStartTime = time;
    }

    public void setDownloadEndTime(long time) {
        downloadEndTime = time;
    }

    public void setImageReadyTime(long time) {
        imageReadyTime = time;
    }

    public void setRequestTime(long time) {
        requestTime = time;
    }

    public void setResponseTime(long time) {
        responseTime = time;
    }

    private static String first(List<String> urls) {
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }
}
