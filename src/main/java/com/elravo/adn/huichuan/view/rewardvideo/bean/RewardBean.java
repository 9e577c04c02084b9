/*
 * Base for the reward step beans. Each constructor records the subclass's switch code and stores
 * the slot, plus the ad in the two-argument form. It then calls one hook: initSlotConfig for
 * slot-only beans, or initAdInfo for slot-and-ad beans.
 */
package com.elravo.adn.huichuan.view.rewardvideo.bean;

import com.elravo.adn.huichuan.api.HcAdSlot;
import com.elravo.adn.huichuan.data.SplashAdData;

public abstract class RewardBean {

    protected SplashAdData mHCAd;
    protected HcAdSlot mHCAdSlot;
    protected String switchCode;

    public RewardBean(HcAdSlot slot) {
        // getSwitchCode and the hooks run before subclass field initializers, so overrides must
        // not rely on subclass fields already being set.
        this.switchCode = getSwitchCode();
        mHCAdSlot = slot;
        initSlotConfig(mHCAdSlot);
    }

    public RewardBean(HcAdSlot slot, SplashAdData ad) {
        this.switchCode = getSwitchCode();
        mHCAd = ad;
        mHCAdSlot = slot;
        initAdInfo(mHCAdSlot, mHCAd);
    }

    protected void initAdInfo(HcAdSlot slot, SplashAdData ad) {

    }

    protected void initSlotConfig(HcAdSlot slot) {

    }

    protected abstract String getSwitchCode();
}
