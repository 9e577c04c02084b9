package com.elravo.adn.huichuan.view.rewardvideo.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;

/** Reward UI variant 1: video with the panel at the bottom. */
public class RewardVideoViewVariant1 extends RewardVideoView {

    public RewardVideoViewVariant1(@NonNull Activity activity, @NonNull SplashAdData ad, @NonNull HcAdSlot slot, @Nullable View overlay) {
        super(activity, ad, slot, overlay);
    }

    @Override
    protected int getPanelGravity() {
        return Gravity.BOTTOM;
    }
}
