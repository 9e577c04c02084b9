package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdDataKSTemplate;

import java.util.List;

import app.request.AdLoadCallback;

/** A Kuaishou full-screen video: loads itself; requested as a reward video, its end of play is the reward. */
public class CAdVideoKsFull extends CAdVideoData {
    private final boolean reward;

    public CAdVideoKsFull(BaseAdRequestConfig config, boolean reward, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        this.reward = reward;
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(CAdDataKSTemplate.scene(config), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                failed(callback, code, msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                loadedFirst(callback, ads);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        KsFullScreenVideoAd ad = (KsFullScreenVideoAd) adEntity;
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                videoClicked(null);
            }

            @Override
            public void onPageDismiss() {
                videoClosed();
            }

            @Override
            public void onVideoPlayStart() {
                videoShown();
            }

            @Override
            public void onVideoPlayEnd() {
                if (reward) videoRewarded();
                videoCompleted();
            }
        });
        ad.showFullScreenVideoAd(activity);
    }
}
