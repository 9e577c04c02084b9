package com.elravo.adn.huichuan.view.rewardvideo;

import java.util.List;

public interface HCRewardVideoAdListener {

    void onAdLoaded(List<HCRewardVideoAd> ads);

    void onError(int code, String msg);
}
