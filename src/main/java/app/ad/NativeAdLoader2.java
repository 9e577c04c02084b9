/*
 * Keeps a cache of qq.e native ads for one position, plus a first-in-first-out queue of callers
 * waiting for an ad. requestAd serves from the cache when it can and refills it in the background.
 * Otherwise loadAd queues the caller and asks the SDK for config.getAdCount() ads. The single
 * listener appends each batch to the cache and answers the oldest waiting caller with either one
 * ad or a failure message.
 */
package app.ad;

import androidx.annotation.NonNull;

import app.request.AdLoadCallback;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.utils.ListUtils;
import com.meltezo.adsdkgroup.utils.StringUtils;
import ads.util.AdSdkManager;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:
 * 用于加载gdt native-ad
 */
public class NativeAdLoader2 {

    /**
     * Built on the first load and reused afterwards, so its position id is the one from that first
     * call.
     */
    private NativeUnifiedAD nativeAd;
    private List<NativeUnifiedADData> ads;
    private BaseAdRequestConfig config;
    /**
     * Waiting callers in arrival order. Each listener event removes at most one of them.
     */
    private List<AdLoadCallback<NativeUnifiedADData>> callbacks;

    public NativeAdLoader2(@NonNull BaseAdRequestConfig config) {
        this.config = config;
        initAppId(config.getAppId());
        callbacks = new ArrayList<>();
    }

    public void initAppId(String appId) {
    }

    /**
     * 请求加载广告，当 ads 列表当广告不足时需要调用
     * 有广告时，直接返回
     * 无广告时 callback 将会在成功或失败时会回调
     */
    public synchronized void requestAd(@NonNull AdLoadCallback<NativeUnifiedADData> callback) {
        if (ListUtils.isNotEmpty(ads)) {
            callback.onAdLoad(ads.remove(0));
            // Example: with adCount 3 and two cached ads, one ad is handed out and one remains.
            // Since 1 < 3, a refill starts with no caller attached.
            if (ListUtils.size(ads) < config.getAdCount()) {
                loadAd(config.getPosId(), null);
            }
        } else {
            loadAd(config.getPosId(), callback);
        }

    }

    private synchronized void loadAd(String posId, AdLoadCallback<NativeUnifiedADData> callback) {
        if (callback != null) {
            callbacks.add(callback);
        }

        // An empty position id fails the given caller at once and never reaches the SDK.
        if (StringUtils.isEmpty(posId)) {
            if (callback != null) {
                callback.onAdFail("adId is null!!!");
            }
            return;
        }

        if (nativeAd == null) {
            nativeAd = new NativeUnifiedAD(AdSdkManager.getInstance().getContext(), posId, new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    if (ads == null) {
                        ads = new ArrayList<>();
                    }

                    if (ListUtils.isNotEmpty(list)) {
                        ads.addAll(list);
                        // Only the oldest waiter gets an ad from this batch. The rest of the batch
                        // stays cached for later requestAd calls, and any other waiters keep
                        // waiting for later listener events.
                        if (ListUtils.isNotEmpty(callbacks)) {
                            AdLoadCallback<NativeUnifiedADData> callback = callbacks.remove(0);
                            if (callback != null) {
                                callback.onAdLoad(ads.remove(0));
                            }
                        }
                    } else {
                        if (ListUtils.isNotEmpty(callbacks)) {
                            AdLoadCallback<NativeUnifiedADData> callback = callbacks.remove(0);
                            if (callback != null) {
                                callback.onAdFail("no gdt ad !!!");
                            }
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    if (ListUtils.isNotEmpty(callbacks)) {
                        AdLoadCallback<NativeUnifiedADData> callback = callbacks.remove(0);
                        if (callback != null) {
                            callback.onAdFail("load gdt ad fail !!!" + adError.getErrorCode() + adError.getErrorMsg());
                        }
                    }
                }
            });
        }

        // Writes back into the shared config, so a count of zero becomes a request for one ad
        // instead of none.
        if (config.getAdCount() == 0) {
            config.setAdCount(1);
        }
        nativeAd.loadData(config.getAdCount());
    }


}
