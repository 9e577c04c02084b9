package com.elravo.common;

import android.graphics.Bitmap;

import com.elravo.api.CustomizeVideo;
import com.elravo.api.ISdkViewTouchService;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** The assets of a native ad the app renders itself: texts, images, video, price and ADN facts. */
public interface INativeAssets {

    boolean isValid();

    boolean isVideoPlayed();

    boolean isAppAd();

    int getAdSourceType();

    String getAdSid();

    String getAdSubType();

    int getAdLevelType();

    String getAdName();

    String getAdChineseName();

    boolean isCellNetwork();

    boolean isTemplateApkForm();

    Bitmap getAdLogo();

    String getSubTitle();

    String getCallToAction();

    String getOriginCallToAction();

    int getExtendTouchAreaHeight();

    Double getRating();

    Image getAdChoicesIcon();

    Image getIcon();

    String getTitle();

    String getDescription();

    double getPrice();

    double getVideoDuration();

    Image getCover();

    List<Image> getCovers();

    Image getBusinessWidget();

    String getDiscountInfo();

    String getSecondHighestPrice();

    int getAdnId();

    String getAdnName();

    String getSessionId();

    String getSlotKey();

    int getAdStyle();

    int getSuggestAdShowDuration();

    String getSource();

    boolean isRenderBySdk();

    JSONObject getContainerTemplate();

    String getEncryptSecondHighestPrice();

    void setCover(Image image);

    void setTemplateApkForm(int render);

    ISdkViewTouchService getViewTouchService();

    LiveInfo getLiveInfo();

    boolean openSdkSlideTouch();

    String getAssetId();

    Map<String, String> getExtraStats();

    long getExpiredTime();

    void setCtaAnimStyle(int animStyle);

    void setCoverAnimStyle(int coverAnimStyle);

    String getAdnPlacementId();

    boolean isVideo();

    int getTemplateId();

    int getCreateType();

    CustomizeVideo getCustomizeVideo();
}
