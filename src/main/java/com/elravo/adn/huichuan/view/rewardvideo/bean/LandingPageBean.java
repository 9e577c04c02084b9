/*
 * Holds the landing page settings for a reward video. HCRewardVideoBean.buildLandingPageBean fills
 * these fields one by one rather than through a slot-config hook, and the switch code is "11".
 * LandingPageListener reports panel events and ad-view events back to the caller.
 */
package com.elravo.adn.huichuan.view.rewardvideo.bean;

import android.view.View;

import androidx.annotation.Nullable;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.view.rewardvideo.view.RewardVideoPanel;

/**
 * 落地页相关配置
 */
public class LandingPageBean extends RewardBean {

    public long leadTime;
    public long leadDuration;
    public int cplHeight;
    public String jsScript;

    public LandingPageListener listener;
    @Nullable
    public String landingUrl;
    public String processedLandingUrl;

    /**
     * buildLandingPageBean sets this after all the other fields are filled.
     */
    public boolean ready;
    @Nullable
    public String landingPageExtra;
    public String landingPageQd;


    public LandingPageBean(HcAdSlot slot) {
        super(slot);
    }

    @Override
    protected String getSwitchCode() {
        return "11";
    }

    public interface LandingPageListener {

        void onPanelEvent(RewardVideoPanel panel,
                          boolean success);

        void onAdViewEvent(int code, View contentView,
                           boolean success);
    }
}
