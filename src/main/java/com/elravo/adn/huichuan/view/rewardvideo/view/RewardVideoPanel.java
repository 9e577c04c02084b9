package com.elravo.adn.huichuan.view.rewardvideo.view;

import android.view.View;

/** A panel of the reward video page (the app/CTA strip, the landing page strip). */
public interface RewardVideoPanel {

    View getView();
}
