/*
 * Rewarded-format adapter that forwards show and destroy to a SimpleAdnBase. The ad type is fixed
 * at 4, and isVideo2 always returns true whatever the product's video flag says.
 */
package com.elravo.sdk.business.adn.adapter;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.SimpleAdnBase;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdConstants;

public class RewardAdapter extends BaseAdAdapter {

    @NonNull
    protected SimpleAdnBase adnReward;

    public RewardAdapter(@NonNull AdnProduct adData, @NonNull SimpleAdnBase adnReward, @NonNull AdTask adTask) {
        super(adData, adTask);
        this.adnReward = adnReward;
    }

    @Override
    public void destroy() {
        adnReward.destroy();
    }

    public void show() {
        adnReward.show();
    }


    @Override
    @AdConstants.AdTypeAnnotation
    public final int getAdType() {
        return 4;
    }

    @Override
    public boolean isVideo2() {
        return true;
    }
}
