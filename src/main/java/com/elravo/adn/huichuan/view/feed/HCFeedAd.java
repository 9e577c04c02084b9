package com.elravo.adn.huichuan.view.feed;

import androidx.annotation.NonNull;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;

/** A feed ad of one Huichuan answer: its slot, its data, how many ads the answer had, the answer's sid. */
public class HCFeedAd implements FeedView {

    private final HcAdSlot adSlot;
    private final SplashAdData adData;
    private final int total;
    private String sid;

    public HCFeedAd(@NonNull HcAdSlot adSlot, @NonNull SplashAdData adData, int total) {
        this.adSlot = adSlot;
        this.adData = adData;
        this.total = total;
    }

    @Override
    public HcAdSlot getAdSlot() {
        return adSlot;
    }

    @Override
    public SplashAdData getAdData() {
        return adData;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
