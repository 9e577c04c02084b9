/*
 * Process-wide entry point that keeps one NativeAdLoader2 per position id and adapts its raw
 * native ads into CAdData. loadAd finds or creates the loader for the config's position id and
 * relays its success or failure to the caller. Each ad is wrapped in CAdDataGdtNative together
 * with the config of that particular call.
 */
package app.ad;

import androidx.annotation.NonNull;

import app.request.AdLoadCallback;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.CAdDataGdtNative;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:
 * 用于加载gdt native-ad
 */
public class NativeAdManager {

    //gdt 广告的大小
    public static ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

    /**
     * Keyed by position id. A loader keeps the config it was first built with, so a later config
     * for the same id changes only the wrapping, not the load count.
     */
    private Map<String, NativeAdLoader2> loaders;

    public static NativeAdManager getInstance() {
        return Holder.INSTANCE;
    }

    private NativeAdManager() {
        loaders = new HashMap<>();
    }

    private synchronized NativeAdLoader2 getLoader(@NonNull BaseAdRequestConfig config) {
        String adId = config.getPosId();
        NativeAdLoader2 loader = loaders.get(adId);
        if (loader == null) {
            loader = new NativeAdLoader2(config);
            loaders.put(adId, loader);
        }
        return loader;
    }

    public synchronized void loadAd(@NonNull final BaseAdRequestConfig config, final AdLoadCallback<CAdData> callback) {
        NativeAdLoader2 loader = getLoader(config);
        loader.requestAd(new AdLoadCallback<NativeUnifiedADData>() {
            @Override
            public void onAdLoad(NativeUnifiedADData data) {
                if (callback != null) {
                    callback.onAdLoad(new CAdDataGdtNative(data, config));
                }
            }

            @Override
            public void onAdFail(String msg) {
                if (callback != null) {
                    callback.onAdFail(msg);
                }
            }
        });
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the single instance
     * lazily without extra locking.
     */
    private static class Holder {
        private static final NativeAdManager INSTANCE = new NativeAdManager();
    }
}
