package com.elravo.adn.extend;

import android.content.Context;
import android.view.View;

import com.elravo.adn.extend.strategy.AdBannerStrategy;
import com.elravo.adn.extend.view.banner.SplashBannerLayout;

import java.util.Collections;

/**
 * 开屏 banner 配置：没有服务端样式时给出默认的点击 banner
 */
public class SdkAdverConfigManager {
    private static final String DEFAULT_BANNER_TEXT = "点击跳转详情页面或第三方应用";

    private static final SdkAdverConfigManager INSTANCE = new SdkAdverConfigManager();

    public static SdkAdverConfigManager getInstance() {
        return INSTANCE;
    }

    public View getBannerContainerStrategy(Context context, boolean isFullScreen, Object adInfo, String adName) {
        SplashBannerLayout banner = new SplashBannerLayout(context);
        banner.bind(defaultStrategy(isFullScreen), adInfo, adName);
        return banner;
    }

    private AdBannerStrategy defaultStrategy(boolean isFullScreen) {
        AdBannerStrategy strategy = new AdBannerStrategy();
        AdBannerStrategy.Border border = new AdBannerStrategy.Border();
        border.bgColor = "#00000066";
        border.sideColor = "#FFFFFF80";
        border.cornerRadius = 28;
        border.height = isFullScreen ? 56 : 48;
        border.leftSpace = 34;
        border.rightSpace = 34;
        strategy.border = border;
        AdBannerStrategy.Content content = new AdBannerStrategy.Content();
        content.title = DEFAULT_BANNER_TEXT;
        content.color = "#FFFFFF";
        content.font = 16;
        strategy.contents = Collections.singletonList(content);
        return strategy;
    }
}
