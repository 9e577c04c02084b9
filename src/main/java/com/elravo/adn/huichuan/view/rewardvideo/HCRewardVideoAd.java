package com.elravo.adn.huichuan.view.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;
import com.elravo.adn.huichuan.utils.cache.ObjectDataCache;
import com.elravo.adn.huichuan.view.ui.dialog.HCDownloadActivityImp;
import com.elravo.adn.huichuan.webview.BrowserActivity;
import com.elravo.api.IDownloadConfirmListener;
import com.elravo.api.SdkActivityImpManager;

/**
 * A reward video of one Huichuan answer. {@link #show} hands the slot, the ad and the listeners to
 * {@link HCRewardVideoActivityImp} through {@link ObjectDataCache} and opens it in the host activity.
 */
public class HCRewardVideoAd {

    private final HcAdSlot adSlot;
    private final SplashAdData adData;
    private String sid;

    public HCRewardVideoAd(@NonNull HcAdSlot adSlot, @NonNull SplashAdData adData) {
        this.adSlot = adSlot;
        this.adData = adData;
    }

    public HcAdSlot getAdSlot() {
        return adSlot;
    }

    public SplashAdData getAdData() {
        return adData;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void show(@NonNull Context context, @Nullable RewardAdInteractionListener listener,
                     @Nullable IDownloadConfirmListener downloadListener) {
        HCRewardVideoActivityImp imp = new HCRewardVideoActivityImp();
        String key = String.valueOf(imp.hashCode());
        SdkActivityImpManager.register(key, imp);
        ObjectDataCache.put("bridge", key);
        ObjectDataCache.put("hcAdSlot", adSlot);
        ObjectDataCache.put("hcAd", adData);
        ObjectDataCache.put("hcInteractionListener", listener);
        ObjectDataCache.put("hcDownloadListener", downloadListener);
        ObjectDataCache.put("delay_show_close", adSlot.getDelayShowClose());
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(HCDownloadActivityImp.KEY_BRIDGE_IMP, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
