package com.elravo.adn.huichuan.view.splash;

import com.elravo.adn.huichuan.constant.HCAdError;

/**
 * 开屏广告需要预下载的图片
 */
public interface SplashAdView {
    String getImageUrl();

    String getSecondImageUrl();

    String getCustomImageUrl();

    String getIconUrl();

    boolean hasIcon();

    boolean hasCustomImage();

    void notifyError(HCAdError error);
}
