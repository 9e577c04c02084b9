package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyNativeImpl;

import java.util.Map;

import app.request.AdLoadCallback;
import core.AppContextHolder;

/**
 * An iQIYI reward video (ad type 1200): loaded through the iQIYI SSP's IQYNative for the request's position
 * (a reward slot), shown over the activity; it passes show, click, reward, completion and close on.
 */
public class CAdVideoAqiyiReward extends CAdVideoData {
    /** The SSP's slot type of a reward video. */
    private static final int SLOT_TYPE_REWARD = 4;

    public CAdVideoAqiyiReward(BaseAdRequestConfig config, AdLoadCallback<CAdVideoData> callback) {
        super(config);
        IQYNative qyNative = new QyNativeImpl(AppContextHolder.getInstance().getContext());
        QyAdSlot slot = QyAdSlot.newQyAdSlot().codeId(config.getPosId()).adType(SLOT_TYPE_REWARD).build();
        qyNative.loadRewardVideoAd(slot, new IQYNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                failed(callback, code, message);
            }

            @Override
            public void onRewardVideoAdLoad(IQyRewardVideoAd ad) {
                loaded(callback, ad);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        IQyRewardVideoAd ad = (IQyRewardVideoAd) adEntity;
        ad.setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                videoShown();
            }

            @Override
            public void onAdClick() {
                videoClicked(null);
            }

            @Override
            public void onAdClose() {
                videoClosed();
            }

            @Override
            public void onVideoComplete() {
                videoCompleted();
            }

            @Override
            public void onVideoError(int code, String message) {
            }

            @Override
            public void onRewardVerify(Map<String, Object> extra) {
                videoRewarded();
            }
        });
        ad.showRewardVideoAd(activity);
    }
}
