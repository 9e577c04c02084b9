package com.elravo.adn.huichuan.view.feed;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;

/** One loaded Huichuan feed ad. */
public interface FeedView {

    HcAdSlot getAdSlot();

    SplashAdData getAdData();
}
