/*
 * Base for splash-format adn wrappers that render through show(ViewGroup). Once an ad is loaded, a
 * subclass calls one of the create helpers. Each one fills in defaults and calls
 * buildSplashProduct, which builds the product and wraps it in a SplashAdapter that becomes
 * mAdAdapter and is appended to mAdAdapterList. adnViewCallback forwards show, click and container
 * events from AdLogoLayout to whichever adapter is current. The other public methods are
 * overridable hooks with neutral defaults, plus two slot-config switches.
 */
package com.elravo.sdk.business.adn;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.SdkAdDetail;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.SplashAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.detect.ViewDetectInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.glide.ImageLoadOptions;
import com.elravo.sdk.ui.AdLogoLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class SplashAdnBase<T> extends BaseAdn<T> {

    /**
     * Each method reads mAdAdapter at call time, so after a later build it reaches the newest
     * adapter; before any adapter exists the show and record calls do nothing.
     */
    protected AdLogoLayout.AdViewCallback adnViewCallback = new AdLogoLayout.AdViewCallback() {
        @Override
        public AdnInfo getAdnInfo() {
            return mAdnInfo;
        }

        @Override
        public void onShowStart() {
            if (mAdAdapter != null) {
                mAdAdapter.onShowStart();
            }
        }

        @Override
        public Map<String, String> getTrackingParams() {
            // session_id is always present; ad_id and interact_type are added only when an adapter
            // with data exists, and interact_type carries the product's jump url.
            AdnProduct adData = mAdAdapter == null ? null : mAdAdapter.getAdData();
            Map<String, String> result = new HashMap<>();
            if (adData != null) {
                result.put("ad_id", adData.getCreativeId());
                result.put("interact_type", adData.getJumpUrl());
            }
            result.put("session_id", mAdTask.getSessionId());
            return result;
        }

        @Override
        public void recordContainerAct() {
            if (mAdAdapter != null) {
                mAdAdapter.recordContainerAct();
            }
        }

        @Override
        public void recordClickTime() {
            if (mAdAdapter != null) {
                mAdAdapter.recordClickTime();
            }
        }
    };

    protected SplashAdnBase(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    /**
     * 同时也是开屏创建product的入口
     * @param floorPrice             底价
     */
    protected AdnProduct createSplashProduct(@Nullable String slotId, double price, double floorPrice, Bitmap defaultImg, @Nullable JSONObject aimInfo, @Nullable SdkAdDetail sdkAdDetail,
                                             boolean enableShake, long splashAdDuration) {

        // Passes ad type 7, layer price -1, animation off with direction -1, no extras, no image
        // options and the hot area off. A layer price of -1 means buildSplashProduct stores none.
        return buildSplashProduct(slotId, price, floorPrice, 7, -1, aimInfo, null, sdkAdDetail, defaultImg,
                false, -1, enableShake, splashAdDuration, null, false);
    }

    public boolean enableSplashBannerTemplateStyle() {
        // Reads an int slot setting that defaults to 1, so the style stays on unless the slot
        // config sets another value.
        return 1 == mAdTask.getAdContext().getSdkConfig().getSlotConfigInt(mAdTask.getSlotKey(), "splash_enable_third_sdk_banner_template", 1);
    }

    public boolean enableSplashBannerStyleDetect() {
        // Same rule as the template switch, applied to style detection.
        return 1 == mAdTask.getAdContext().getSdkConfig().getSlotConfigInt(mAdTask.getSlotKey(), "splash_style_safety_detect", 1);
    }

    /**
     * Hook that allows detection after layout by default; subclasses may return false.
     */
    public boolean enableSplashAdViewDetectAfterLayout(@NonNull View adView) {
        return true;
    }

    /**
     * Hook that returns no detect info unless a subclass supplies it.
     */
    @Nullable
    public ViewDetectInfo detectorViewInfo(View imageContainer) {
        return null;
    }

    public final void setHasSplashFloatingCover(boolean hasSplashFloatingCover) {
        // Does nothing before a product exists; otherwise stores the flag as the string "1" or
        // "0", not as a boolean.
        AdnProduct productData = mAdAdapter == null ? null : mAdAdapter.getAdData();
        if (productData != null) {
            productData.put(1046, hasSplashFloatingCover ? "1" : "0");
        }
    }

    /**
     * Top-view hooks: by default there is no such ad, and showing or closing it does nothing.
     */
    public boolean hasTopViewAd() {
        return false;
    }

    @Nullable
    public Object getTopViewAd() {
        return null;
    }

    public void showTopViewAd(ViewGroup adContainer) {
    }

    public void closeTopViewAd() {

    }

    /**
     * 同时也是开屏创建product的入口
     */
    protected AdnProduct createSplashProductWithExtra(String slotId, double price, double floorPrice, Bitmap defaultImg, @Nullable JSONObject aimInfo,
                                                      @Nullable JSONObject adChannelAdExtras, @Nullable SdkAdDetail sdkAdDetail,
                                                      boolean enableShake, long splashAdDuration) {
        // Like createSplashProduct, but also passes adChannelAdExtras, which is stored as the
        // JSONObject itself.
        return buildSplashProduct(slotId, price, floorPrice, 7, -1, aimInfo, adChannelAdExtras, sdkAdDetail, defaultImg,
                false, -1, enableShake, splashAdDuration, null, false);
    }

    /**
     * 同时也是开屏创建product的入口
     * @param openHotArea            是否开启热区
     */
    protected AdnProduct createSplashProductWithFlag(String slotId, double price, double floorPrice, Bitmap defaultImg, @Nullable JSONObject aimInfo,
                                                     boolean enableShake, long splashAdDuration, boolean openHotArea) {
        // The only wrapper that can turn the hot area on; it passes no SdkAdDetail.
        return buildSplashProduct(slotId, price, floorPrice, 7, -1, aimInfo, null, null, defaultImg,
                false, -1, enableShake, splashAdDuration, null, openHotArea);
    }

    /**
     * 添加通用创建product
     * @param slotId 当前slot的id
     * @param price 广告价格
     * @param floorPrice 广告的底价
     * @param defaultImg 开屏图片
     * @param enableShake 是否开启摇一摇
     * @param splashAdDuration 开屏倒计时
     */
    protected AdnProduct createSplashProductSimple(String slotId, double price, double floorPrice, Bitmap defaultImg, @Nullable JSONObject commiss,
                                           boolean enableShake, long splashAdDuration) {

        // commiss takes the aimInfo position, so it is stored as JSON text, as aimInfo is
        // elsewhere.
        return buildSplashProduct(slotId, price, floorPrice, 7, -1, commiss, null, null, defaultImg,
                false, -1, enableShake, splashAdDuration, null, false);
    }

    /**
     * 开屏创建product的入口
     */
    protected AdnProduct createSplashProductFull(String slotId, double price, double floorPrice, int adType, double layerPrice, @Nullable JSONObject aimInfo, @Nullable SdkAdDetail sdkAdDetail, Bitmap defaultImg,
                                                 boolean enableAnimation, int animationDirection, boolean enableShake, long splashAdDuration, ImageLoadOptions options) {
        // The only wrapper that forwards ad type, layer price, animation and image options; it
        // passes no extras and leaves the hot area off.
        return buildSplashProduct(slotId, price, floorPrice, adType, layerPrice, aimInfo, null, sdkAdDetail, defaultImg,
                enableAnimation, animationDirection, enableShake, splashAdDuration, options, false);
    }

    /**
     * 开屏具体的product构造实现方法
     */
    protected AdnProduct buildSplashProduct(String slotId, double price, double floorPrice, int adType, double layerPrice, @Nullable JSONObject aimInfo, @Nullable JSONObject adChannelExtras, @Nullable SdkAdDetail sdkAdDetail, Bitmap defaultImg,
                                            boolean enableAnimation, int animationDirection, boolean enableShake, long splashAdDuration, ImageLoadOptions options, boolean openHotArea) {
        // Every call writes the slot id, prices, type, animation, image, detail, shake and options
        // keys even when a value is null, while the keys below are written only when set.
        AdnProduct productData = createBaseAdnProduct();
        productData.put(1049, slotId);
        productData.put(105, price);
        productData.put(1060, floorPrice);
        productData.put(1010, adType);
        productData.put(1014, enableAnimation ? 1 : 0);
        productData.put(1015, animationDirection);
        productData.put(1012, defaultImg);
        productData.put(1033, sdkAdDetail);
        productData.put(1027, enableShake);
        productData.put(1025, options);

        if (aimInfo != null) {
            productData.put(1021, aimInfo.toString());
        }

        if (adChannelExtras != null) {
            productData.put(1103, adChannelExtras);
        }

        // A zero or negative duration is left out, so a wrapper can pass 0 to keep the key absent.
        // Example: 5000 is stored, and 0 stores nothing.
        if (splashAdDuration > 0) {
            productData.put(1028, splashAdDuration);
        }

        // The -1 default from the simpler wrappers fails this test, so only
        // createSplashProductFull can set a layer price, and only a positive one.
        if (layerPrice > 0) {
            productData.put(1083, layerPrice);
        }

        productData.put(526, openHotArea);

        // Each build replaces mAdAdapter, while earlier adapters stay in mAdAdapterList.
        mAdAdapter = new SplashAdapter(productData, this, mAdTask);
        mAdAdapterList.add((SplashAdapter) mAdAdapter);
        return productData;
    }

    /**
     * Loading is left to subclasses, so this does nothing.
     */
    @Override
    protected void fetchAd(AdnLoader.AdLoadRequest<T> adLoadRequest) {
    }

    public abstract void show(ViewGroup adContainer);

    public abstract void destroy();

    /**
     * Hook that returns no origin data unless a subclass supplies it.
     */
    @Nullable
    public JSONObject getOriginData() {
        return null;
    }
}
