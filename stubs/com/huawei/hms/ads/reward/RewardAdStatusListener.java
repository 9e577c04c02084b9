// Stand-in for Huawei's HMS Ads SDK (com.huawei.hms.ads, not served here): a plain ad service, see adnstub.AdnStub.
package com.huawei.hms.ads.reward;

public interface RewardAdStatusListener {
    void onRewardAdOpened();

    void onRewarded();

    void onRewardAdClosed();
}
