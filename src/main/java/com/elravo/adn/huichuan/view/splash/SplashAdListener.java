package com.elravo.adn.huichuan.view.splash;

import com.elravo.adn.huichuan.constant.HCAdError;

import java.util.List;

public interface SplashAdListener {

    void onAdLoaded(List<SplashAd> ads);

    void onError(HCAdError error);
}
