// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.InteractiveInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashMap;
import java.util.Map;

import adnstub.AdnStub;

/**
 * A reward video: loaded as an ad of its position; shown, it plays in RewardVideoActivity. The position's ads come in
 * turn: an interactive-scene ad item (played by RewardVideoView), then an app ad of the dynamic reward template
 * (an AdModel, played by DynamicRewardAdView), and so on.
 */
public class UnifiedVivoRewardVideoAd {
    /** The video's length and the play time that earns the reward, in seconds. */
    public static final int VIDEO_SECONDS = 15;

    private static UnifiedVivoRewardVideoAd showing;
    private static final Map<String, Integer> LOADS = new HashMap<>();

    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private AdItem adItem;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public AdParams getAdParams() {
        return params;
    }

    AdItem getAdItem() {
        return adItem;
    }

    UnifiedVivoRewardVideoAdListener getListener() {
        return listener;
    }

    static synchronized UnifiedVivoRewardVideoAd takeShowing() {
        UnifiedVivoRewardVideoAd ad = showing;
        showing = null;
        return ad;
    }

    public void loadAd() {
        String positionId = params.getPositionId();
        if (AdnStub.noSlot(positionId)) {
            AdnStub.post(() -> listener.onAdFailed(new VivoAdError(AdnStub.ERROR_NO_SLOT, AdnStub.MSG_NO_SLOT)));
            return;
        }
        String adId = AdnStub.newRequestId();
        if (nextLoad(positionId) % 2 == 0) {
            adItem = new AdItem(positionId, adId, new AdDetail(VIDEO_SECONDS, VIDEO_SECONDS, false),
                    new InteractiveInfo("vivo-ad://" + positionId));
        } else {
            String url = "vivo-ad://" + positionId + "/";
            AdModel model = new AdModel(positionId, adId, AdnStub.newRequestId(), adId, new AdDetail(VIDEO_SECONDS, VIDEO_SECONDS, false),
                    new AdMaterial(url + "video.mp4", adId, url + "cover.jpg"), url + "landing");
            model.setAppInfo(new AppInfo("com.vivo.ad.app", null).setDetails("vivo " + positionId, "vivo", "1.0")
                    .setStats(1, 4.5f, "10000", 20480));
            model.setTexts("广告", null, url + "icon.png");
            adItem = model;
        }
        AdnStub.post(listener::onAdReady);
    }

    private static synchronized int nextLoad(String positionId) {
        int n = LOADS.getOrDefault(positionId, 0);
        LOADS.put(positionId, n + 1);
        return n;
    }

    public void showAd(Activity activity) {
        synchronized (UnifiedVivoRewardVideoAd.class) {
            showing = this;
        }
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
