package com.elravo.adn.extend.view.banner;

import com.elravo.adn.extend.strategy.AdBannerStrategy;

/**
 * 由服务端 banner 策略渲染的开屏 banner
 */
public interface BannerView {
    void bind(AdBannerStrategy strategy, Object adInfo, String adName);
}
