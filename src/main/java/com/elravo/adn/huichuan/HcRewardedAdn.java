package com.elravo.adn.huichuan;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.RewardVideoAdLoader;
import com.elravo.adn.huichuan.view.rewardvideo.HCRewardVideoAd;
import com.elravo.adn.huichuan.view.rewardvideo.HCRewardVideoAdListener;
import com.elravo.adn.huichuan.view.rewardvideo.RewardAdInteractionListener;
import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.SimpleAdnBase;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdnLoadListener;

import java.util.List;

/**
 * Huichuan reward videos for the mediation SDK (AdnCreator: apiType 6): loads through
 * {@link RewardVideoAdLoader}; {@link #show} plays the ad in the host activity and hands its events
 * back to the SDK (shown, clicked, video start 1 / reward 3 / video end 4, closed).
 */
public class HcRewardedAdn extends SimpleAdnBase<HCRewardVideoAd> {

    private static final int EVENT_VIDEO_START = 1;
    private static final int EVENT_REWARD = 3;
    private static final int EVENT_VIDEO_END = 4;

    @Nullable
    private HCRewardVideoAd mRewardAd;

    public HcRewardedAdn(AdnInfo adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    @Override
    public void loadAd(AdnLoadListener listener) {
        super.loadAd(listener);
        onAdSend();
        new RewardVideoAdLoader().loadAd(HcAdEnv.buildSlot(mAdnInfo, mAdTask), mAdTask.getRequestInfo(), new HCRewardVideoAdListener() {
            @Override
            public void onAdLoaded(List<HCRewardVideoAd> ads) {
                mRewardAd = ads.get(0);
                createAdProduct(mRewardAd.getAdData().adId, mAdnInfo.getPrice(), mAdnInfo.getFloorPrice(), null);
                onAdReceive(true);
            }

            @Override
            public void onError(int code, String msg) {
                onAdError(new AdError(code, msg));
            }
        });
    }

    @Override
    public void show() {
        HCRewardVideoAd ad = mRewardAd;
        Context context = getActivity() != null ? getActivity() : getContext();
        if (ad == null || context == null) {
            return;
        }
        ad.show(context, new RewardAdInteractionListener() {
            @Nullable
            @Override
            public View getOverlayView() {
                return null;
            }

            @Override
            public void onAdShow() {
                sendShowCallBack(mAdAdapter);
                sendAdEventCallBack(mAdAdapter, EVENT_VIDEO_START, null);
            }

            @Override
            public void onAdClick() {
                sendClickCallBack(mAdAdapter);
            }

            @Override
            public void onVideoComplete() {
                sendAdEventCallBack(mAdAdapter, EVENT_VIDEO_END, null);
            }

            @Override
            public void onRewardVerify() {
                sendAdEventCallBack(mAdAdapter, EVENT_REWARD, null);
            }

            @Override
            public void onAdClose() {
                sendCloseCallBack(mAdAdapter);
            }

            @Override
            public void onVideoError(String message) {
                adnError(new AdError(-1, message));
            }
        }, null);
    }

    @Override
    public void destroy() {
        mRewardAd = null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
