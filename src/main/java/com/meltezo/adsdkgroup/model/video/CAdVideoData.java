package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;
import android.view.View;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

import app.request.RewardAdListener;

/** A loaded video ad (reward, full-screen or draw video): shown over an activity, it reports to a {@link RewardAdListener}. */
public class CAdVideoData extends CAdData {
    protected RewardAdListener rewardAdListener;

    public CAdVideoData(BaseAdRequestConfig config) {
        super(config);
    }

    /** 1 when the ad came from a bidding request. */
    public Integer getBiddingFlag() {
        return Boolean.TRUE.equals(config.getBidFlag()) ? 1 : 0;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.rewardAdListener = listener;
    }

    public void showAd(Activity activity) {
    }

    protected void videoShown() {
        if (rewardAdListener != null) {
            rewardAdListener.onAdShow();
            rewardAdListener.onAdStart();
        }
    }

    protected void videoClicked(View view) {
        if (rewardAdListener != null) rewardAdListener.onAdClick(view);
    }

    protected void videoRewarded() {
        if (rewardAdListener != null) rewardAdListener.onReward();
    }

    protected void videoCompleted() {
        if (rewardAdListener != null) rewardAdListener.onVideoComplete();
    }

    protected void videoClosed() {
        if (rewardAdListener != null) {
            rewardAdListener.onAdClose();
            rewardAdListener.onAdEnd();
        }
    }
}
