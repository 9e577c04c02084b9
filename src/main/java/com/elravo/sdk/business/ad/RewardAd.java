/*
 * Reward ad that forwards show to its adapter, which must be a RewardAdapter for the cast to
 * succeed.
 */
package com.elravo.sdk.business.ad;

import com.elravo.api.BaseAd;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.adn.adapter.RewardAdapter;

public class RewardAd extends BaseAd {
    private static final String TAG = "BaseRewardAd";

    public RewardAd(BaseAdAdapter adapter) {
        super(adapter);
    }

    /**
     * 展示广告
     */
    public void show() {
        ((RewardAdapter) mAdapter).show();
    }
}
