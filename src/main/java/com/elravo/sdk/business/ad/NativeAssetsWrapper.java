/*
 * Exposes an AdnProduct through the INativeAssets interface by delegation. Most getters forward to
 * a product method, sometimes under a different name. A few derive their value: validity from the
 * preload time, cellular state from Wi-Fi status, template form from two product values, and
 * covers only when there are exactly three. The setters write into the product through put with
 * numeric keys.
 */
package com.elravo.sdk.business.ad;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.CustomizeVideo;
import com.elravo.api.ISdkViewTouchService;
import com.elravo.common.INativeAssets;
import com.elravo.common.Image;
import com.elravo.common.LiveInfo;
import com.elravo.sdk.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NativeAssetsWrapper implements INativeAssets {

    /**
     * All reads and writes go to this product; the wrapper keeps no state of its own.
     */
    protected final AdnProduct adapter;

    public NativeAssetsWrapper(@NonNull AdnProduct adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean isValid() {
        // Valid only while the preload time is still ahead of now: preload 10,000 and now 9,000
        // gives 1,000 > 0, so true; equal values give false.
        return adapter.getPreloadTime() - System.currentTimeMillis() > 0;
    }

    @Override
    public boolean isVideoPlayed() {
        return adapter.isVideoPlayed();
    }


    @Override
    public boolean isAppAd() {
        return adapter.isCoverSingle();
    }

    @Override
    public int getAdSourceType() {
        return adapter.getAdSourceType();
    }

    @Override
    public String getAdSid() {
        return adapter.getAdSid();
    }

    @Override
    public String getAdSubType() {
        return adapter.getAdSubType();
    }

    @Override
    public int getAdLevelType() {
        return adapter.getAdMode();
    }

    @Override
    public String getAdName() {
        return adapter.getAdnName();
    }

    @Override
    public String getAdChineseName() {
        return adapter.getAdnChineseName();
    }

    @Override
    public boolean isCellNetwork() {
        // True in every state where NetworkUtils.isWifiConnected() returns false.
        return !NetworkUtils.isWifiConnected();
    }

    @Override
    public boolean isTemplateApkForm() {
        // True only when the SDK renders the ad and getCloseSeconds() returns exactly 1.
        return isRenderBySdk() && adapter.getCloseSeconds() == 1;
    }

    @Nullable
    @Override
    public Bitmap getAdLogo() {
        return adapter.getAdLogo();
    }

    @Override
    public String getSubTitle() {
        return adapter.getSubTitle();
    }

    @Override
    public String getCallToAction() {
        return adapter.getCallToAction();
    }

    @Override
    public String getOriginCallToAction() {
        return adapter.getOriginCallToAction();
    }

    @Override
    public int getExtendTouchAreaHeight() {
        return adapter.getExtendTouchAreaHeight();
    }

    @Override
    public Double getRating() {
        return adapter.getRating();
    }

    @Nullable
    @Override
    public Image getAdChoicesIcon() {
        return adapter.getEndCardImage();
    }

    @Nullable
    @Override
    public Image getIcon() {
        return adapter.getIcon();
    }

    @Override
    public String getTitle() {
        return adapter.getTitle();
    }

    @Override
    public String getDescription() {
        return adapter.getDescription();
    }

    @Override
    public double getPrice() {
        return adapter.getPrice();
    }

    @Override
    public double getVideoDuration() {
        return adapter.getVideoDuration();
    }

    @Nullable
    @Override
    public Image getCover() {
        return adapter.getCover();
    }

    @Nullable
    @Override
    public List<Image> getCovers() {
        List<Image> imageList = adapter.getCovers();
        // Passes null through and returns a list only if it has exactly three images; two or four
        // images give null.
        if (imageList == null || imageList.size() == 3) {
            return imageList;
        }
        return null;
    }

    @Nullable
    @Override
    public Image getBusinessWidget() {
        return adapter.getBusinessWidget();
    }

    @Override
    public String getDiscountInfo() {
        return adapter.getDiscountInfo();
    }

    @Override
    public String getSecondHighestPrice() {
        return String.valueOf(adapter.getVideoRate());
    }

    @Override
    public int getAdnId() {
        return adapter.getAdnId();
    }

    @Override
    public String getAdnName() {
        return adapter.getAdnName();
    }

    @Override
    public String getSessionId() {
        return adapter.getSessionId();
    }

    @Override
    public String getSlotKey() {
        return adapter.getSlotKey();
    }

    @Override
    public int getAdStyle() {
        return adapter.getAdRenderType();
    }

    @Override
    public int getSuggestAdShowDuration() {
        return adapter.getSuggestShowDuration();
    }

    @Override
    public String getSource() {
        return adapter.getSlotType();
    }

    @Override
    public boolean isRenderBySdk() {
        return adapter.isRenderBySdk();
    }

    @Nullable
    @Override
    public JSONObject getContainerTemplate() {
        return adapter.getContainerTemplate();
    }

    @Override
    public String getEncryptSecondHighestPrice() {
        return adapter.getEncryptSecondHighestPrice();
    }

    @Override
    public void setCover(Image image) {
        // A null image is ignored. Otherwise the image is wrapped in a one-element list and stored
        // under key 301.
        if (image != null) {
            List<Image> imageList = new ArrayList<>();
            imageList.add(image);
            adapter.put(301, imageList);
        }
    }

    @Override
    public void setTemplateApkForm(int render) {
        // Stores the raw render value under key 1075 with no check.
        adapter.put(1075, render);
    }

    @Override
    public ISdkViewTouchService getViewTouchService() {
        return adapter.getViewTouchService();
    }

    @Override
    public LiveInfo getLiveInfo() {
        return adapter.getLiveInfo();
    }

    @Override
    public boolean openSdkSlideTouch() {
        return adapter.openSdkSlideTouch();
    }

    @Override
    public String getAssetId() {
        return adapter.getAssetId();
    }

    @Override
    public Map<String, String> getExtraStats() {
        return adapter.getExtraStats();
    }

    @Override
    public long getExpiredTime() {
        // Forwards getAdValidTime unchanged as the expiry value.
        return adapter.getAdValidTime();
    }

    @Override
    public void setCtaAnimStyle(int animStyle) {
        // The CTA and cover animation styles are stored unchecked under keys 1073 and 1074.
        adapter.put(1073, animStyle);
    }

    @Override
    public void setCoverAnimStyle(int coverAnimStyle) {
        adapter.put(1074, coverAnimStyle);
    }

    @Override
    public String getAdnPlacementId() {
        return adapter.getPlacementId();
    }

    @Override
    public boolean isVideo() {
        return adapter.isVideo();
    }

    @Override
    public int getTemplateId() {
        // Template id, creation type and customized video are forwarded unchanged from the
        // product.
        return adapter.getTemplateId();
    }

    @Override
    public int getCreateType() {
        return adapter.getCreateType();
    }

    @Nullable
    @Override
    public CustomizeVideo getCustomizeVideo() {
        return adapter.getCustomizeVideo();
    }
}
