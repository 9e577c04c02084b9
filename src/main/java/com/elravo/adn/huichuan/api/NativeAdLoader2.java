/*
 * Loads simplified native ads for one placement. It builds a slot from the placement id and
 * request info, fetches the response asynchronously and converts each ad into a NativeSimpleAd
 * backed by an AdnProduct of numbered attributes. Success is reported only after the first ad's
 * image has been preloaded. All methods are static, and the listener and image loader are passed
 * down through loadNativeAd, handleResponse and preloadAdImages instead of being kept in fields.
 * Listener callbacks are made directly from the calling thread or from the network and image
 * callbacks, with no posting to the UI thread.
 */
package com.elravo.adn.huichuan.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.net.AdRequestCallback;
import com.elravo.adn.base.utils.CommonUtils;
import com.elravo.adn.extend.utils.ImageUtils;
import com.elravo.adn.huichuan.constant.AdTypes;
import com.elravo.adn.huichuan.constant.HCAdError;
import com.elravo.adn.huichuan.data.AdContent;
import com.elravo.adn.huichuan.data.AdResponse;
import com.elravo.adn.huichuan.data.SlotAd;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.net.AdRequester;
import com.elravo.adn.huichuan.utils.HCAdUtil;
import com.elravo.adn.huichuan.view.natives.NativeAdWrapper;
import com.elravo.adn.huichuan.view.natives.SimpleNativeAd;
import com.elravo.api.IGlideLoader;
import com.elravo.api.RequestInfo;
import com.elravo.api.bean.GifConfig;
import com.elravo.api.delegate.IGlidLoaderListener;
import com.elravo.common.INativeSimpleAdAssets;
import com.elravo.common.Image;
import com.elravo.common.NativeSimpleAd;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.AdTypeUtils;
import com.elravo.sdk.util.StringUtil;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 简版原生广告加载类
 */
public class NativeAdLoader2 {

    /**
     * 加载简版原生广告
     */
    public static void loadNativeAd(final Context context2, boolean isResponseDecrypt, String instanceId, final String originPlacementId,
                                    @Nullable final RequestInfo info, @NonNull final NativeSimpleAd.AdListener listener, @Nullable final IGlideLoader glideLoader) {
        // The ad type comes from the global ad context and the encryption setting from the
        // AdEngine singleton, so the slot reflects that shared state at call time.
        HcAdSlot.Builder builder = new HcAdSlot.Builder()
                .setSlotId(originPlacementId)
                .setRequestInfo(info)
                .setAdType(AdTypeUtils.getAdType(AdContextHolder.getAdContext()))
                .encryptRequest(AdEngine.getInstance().isEncryptRequest());
        // The vertical display rate is set only when info is present; otherwise the builder keeps
        // its default.
        if (info != null) { // requestInfo 透传配置竖图比例
            builder.setVerticalTypeDisplayRate(info.verticalTypeDisplayRate);
        }
        final HcAdSlot adSlot = builder.build();
        // With no listener there is no way to report anything, so the load is abandoned before any
        // request is made.
        if (listener == null) {
            return;
        }
        if (adSlot == null) {
            HCAdError adError = HCAdError.AD_HCADSLOT_IS_NULL;
            listener.onAdError(adError.getCode(), adError.getMessage());
            return;
        }
        // An empty or null placement id is caught here, before any network work.
        if (TextUtils.isEmpty(adSlot.getSlotId())) {
            HCAdError adError = HCAdError.AD_SLOTID_IS_EMPTY;
            listener.onAdError(adError.getCode(), adError.getMessage());
            return;
        }

        // No extra map is sent for this ad kind.
        AdRequester.requestAdAsync(adSlot, info, isResponseDecrypt, instanceId, null, new AdRequestCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse adResponse, String originPlacementIdOrUniqueId) {
                handleResponse(context2, originPlacementId, adResponse, adSlot, listener, glideLoader, originPlacementIdOrUniqueId);
            }

            @Override
            public void onFailure(Throwable e, String originPlacementIdOrUniqueId) {
                Log.d("NoahTmpDebug", "" + originPlacementIdOrUniqueId);
                e.printStackTrace();
                // Timeouts get their own error code. Every other failure is reported as a protocol
                // error with the fixed message, not the exception's text.
                if (e instanceof SocketTimeoutException) {
                    HCAdError adError = HCAdError.AD_HTTP_PROTOCOL_TIMEOUT;
                    listener.onAdError(adError.getCode(), adError.getMessage());
                } else {
                    HCAdError adError = HCAdError.AD_HTTP_PROTOCOL_ERROR;
                    listener.onAdError(adError.getCode(), adError.getMessage());
                }
            }
        });
    }

    /**
     * Narrows the response to one slot's ad list, wraps each non-null ad, builds a product of
     * numbered attributes for it and then hands the list to preloadAdImages. Each error message
     * ends with the placement id or unique id after a colon.
     */
    private static void handleResponse(Context context, String originSlotId, AdResponse adResponse, @NonNull HcAdSlot adSlot,
                                       @NonNull NativeSimpleAd.AdListener listener, @Nullable IGlideLoader glideLoader, @Nullable String originPlacementIdOrUniqueId) {
        if (adResponse == null) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_NULL;
            listener.onAdError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }

        final List<SlotAd> slotAdList = adResponse.slotAdList;
        if (slotAdList == null || slotAdList.isEmpty()) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_SLOTADLIST_NULL;
            listener.onAdError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }
        SlotAd destSlotAd = null;
        //获取指定slotAd
        for (SlotAd slotAd : slotAdList) {
            // The first slot with a matching id wins. Otherwise the first list entry is used, and
            // if that entry is null the check below fails.
            if (slotAd != null && TextUtils.equals(slotAd.slotId, adSlot.getSlotId())) {
                destSlotAd = slotAd;
                break;
            }
        }
        if (destSlotAd == null) {
            // 没有找到相应的slotId，默认取第一个
            destSlotAd = adResponse.slotAdList.get(0);
        }
        if (destSlotAd == null) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_SLOTAD_NULL;
            listener.onAdError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }

        //解析添加ad在列表中
        final List<SplashAdData> adList = destSlotAd.adList;
        if (adList == null || adList.isEmpty()) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_ADLIST_NULL;
            listener.onAdError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }
        List<NativeAdWrapper> hcNativeAdList = new ArrayList<>();
        for (SplashAdData adData : adList) {
            if (adData == null) {
                continue;
            }
            // The width is rechecked for each ad: a width of 0 or less from the slot's RequestInfo
            // becomes the screen width before the image URLs are resized.
            RequestInfo info = adSlot.getRequestInfo();
            int requestImageWidth = info == null ? 0 : info.requestImageWidth;
            if (requestImageWidth <= 0) {
                requestImageWidth = CommonUtils.getScreenWidth(context);
            }
            HCAdUtil.resizeImageUrls(adData, requestImageWidth, 0);
            hcNativeAdList.add(new NativeAdWrapper(adData, context));
        }
        List<INativeSimpleAdAssets> simpleNativeAdAssets = new ArrayList<>();
        // A single AdnInfo is built once from the placement id and shared by every product. If put
        // throws, the exception is only printed and AdnInfo is built from whatever was already
        // added.
        JSONObject adnJson = new JSONObject();
        try {
            adnJson.put("adn_id", 1);
            adnJson.put("placement_id", originSlotId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdnInfo adnInfo = new AdnInfo(adnJson);
        for (NativeAdWrapper d : hcNativeAdList) {
            // 按数字键填充广告属性
            AdnProduct ad = new AdnProduct(adnInfo);
            ad.put(111, adnInfo.getAdnName());
            ad.put(115, adnInfo.getPlacementId());
            ad.put(117, adnInfo.getAdnId());
            ad.put(118, 1);
            ad.put(528, adnInfo.getSlotKey());
            ad.put(101, d.getDescription());
            ad.put(100, d.getTitle());
            ad.put(107, d.getTipText());
            ad.put(1049, d.getAdId());

            String actionType = d.getAction();
            // Exactly the action string "download" gives 1; any other value, including null, gives
            // 2.
            ad.put(401, "download".equals(actionType) ? 1 : 2);

            // The wrapper's extra text is treated as a logo URL and stored as an Image with both
            // dimensions set to -1, but only when it is non-empty.
            String logoUrl = d.getExtraText();
            if (StringUtil.isNotEmpty(logoUrl)) {
                ad.put(201, new Image(logoUrl, -1, -1));

            }
            AdContent adContent = d.getAdData().adContent;
            // The main image is added only when adContent and image1 exist and both dimension
            // strings parse as integers. For example, width "720" with height "abc" throws
            // NumberFormatException, which is printed; key 301 stays unset and the ad is still
            // added.
            if (adContent != null && null != adContent.image1) {
                List<Image> ads = new ArrayList<>();
                try {
                    Image image = new Image(adContent.image1, Integer.parseInt(adContent.image1Width), Integer.parseInt(adContent.image1Height),
                            AdTypes.getAspectRatio(AdTypes.getDefaultGroupCode(adContent.style)));
                    ads.add(image);
                    ad.put(301, ads);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            simpleNativeAdAssets.add(new SimpleNativeAd(ad, d));
        }

        // An asset is added for every wrapper, so this list is empty only when every ad entry was
        // null.
        if (simpleNativeAdAssets.size() == 0) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_ADLIST_NULL;
            listener.onAdError(adError.getCode(), adError.getMessage() + ": " + originPlacementIdOrUniqueId);
            return;
        }
        final List<NativeSimpleAd> simpleAdList = new ArrayList<>();
        for (int i = 0; i < simpleNativeAdAssets.size(); i++) {
            // Every ad shares the same optional glide loader.
            NativeSimpleAd nativeAd = new NativeSimpleAd(simpleNativeAdAssets.get(i), glideLoader);
            simpleAdList.add(nativeAd);
        }
        // Success is deferred to the preload, so onAdLoaded fires only after the first ad's image
        // has been fetched.
        preloadAdImages(context, simpleAdList, listener, glideLoader);
    }

    /**
     * 预加载图片资源，默认加载第一个图片
     */
    private static void preloadAdImages(Context context, final List<NativeSimpleAd> simpleAdList, @NonNull final NativeSimpleAd.AdListener listener, @Nullable final IGlideLoader glideLoader) {
        // Only the first ad's image decides success; the other ads are delivered without any
        // preload. A first ad with no assets or an empty image URL fails the whole list, even if
        // later ads have images.
        if (simpleAdList.size() == 0 || simpleAdList.get(0).getAdAssets() == null || StringUtil.isEmpty(simpleAdList.get(0).getAdAssets().getImageUrl())) {
            HCAdError adError = HCAdError.AD_RESPONSE_DATA_ADLIST_NULL;
            listener.onAdError(adError.getCode(), adError.getMessage());
            return;
        }
        // GIF ads need the optional glide loader. Without one, the load fails with the image
        // download code and a fixed message instead of falling back to the plain downloader.
        if (simpleAdList.get(0).getAdAssets().isGifAd()) {//gif的图片资源的预加载
            if (glideLoader != null) {
                glideLoader.preloadGif(context, new GifConfig(context, simpleAdList.get(0).getAdAssets().getImageUrl()), new IGlidLoaderListener() {
                    @Override
                    public boolean onResourceReady() {
                        // The whole list is delivered once the first GIF is ready.
                        listener.onAdLoaded(simpleAdList);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed() {
                        HCAdError adError = HCAdError.AD_IMAGE_DOWNLOAD_ERROR;
                        listener.onAdError(adError.getCode(), adError.getMessage());
                        return false;
                    }
                });
            } else {
                listener.onAdError(HCAdError.AD_IMAGE_DOWNLOAD_ERROR.getCode(), "glide loader is null");
            }
        } else {
            // Static images go through ImageUtils.downloadImage. Only the boolean result is read;
            // the two string arguments are ignored.
            ImageUtils.downloadImage(simpleAdList.get(0).getAdAssets().getImageUrl(), new ImageUtils.ImageDownloadCallback() {
                @Override
                public void onResult(boolean b, String s, String msg) {
                    if (b) {
                        listener.onAdLoaded(simpleAdList);
                    } else {
                        HCAdError adError = HCAdError.AD_IMAGE_DOWNLOAD_ERROR;
                        listener.onAdError(adError.getCode(), adError.getMessage());
                    }
                }
            });
        }
    }

}
