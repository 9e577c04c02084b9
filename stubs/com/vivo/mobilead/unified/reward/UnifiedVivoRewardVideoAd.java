// Stand-in for vivo's ad SDK (com.vivo.*, not served here): written from the callers in com/vivo; see adnstub.AdnStub.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.InteractiveInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import adnstub.AdnStub;

/** A reward video: loaded as an ad item of its position; shown, it plays in RewardVideoActivity's RewardVideoView. */
public class UnifiedVivoRewardVideoAd {
    /** The video's length and the play time that earns the reward, in seconds. */
    public static final int VIDEO_SECONDS = 15;

    private static UnifiedVivoRewardVideoAd showing;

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
        adItem = new AdItem(positionId, AdnStub.newRequestId(), new AdDetail(VIDEO_SECONDS, VIDEO_SECONDS, false),
                new InteractiveInfo("vivo-ad://" + positionId));
        AdnStub.post(listener::onAdReady);
    }

    public void showAd(Activity activity) {
        synchronized (UnifiedVivoRewardVideoAd.class) {
            showing = this;
        }
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
