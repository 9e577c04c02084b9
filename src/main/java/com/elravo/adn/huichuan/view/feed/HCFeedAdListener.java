package com.elravo.adn.huichuan.view.feed;

import java.util.List;

public interface HCFeedAdListener {

    void onAdLoaded(List<HCFeedAd> ads);

    void onError(int code, String msg);

    void onAdForbidden(boolean forbidden);
}
