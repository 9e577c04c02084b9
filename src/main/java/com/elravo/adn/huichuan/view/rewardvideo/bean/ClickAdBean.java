/*
 * Holds the timing settings for the click-ad step of a reward video. The one-argument RewardBean
 * constructor calls initSlotConfig, which reads them from the slot config. Its switch code "13" is
 * the same code whose presence makes HCRewardVideoBean add this bean.
 */
package com.elravo.adn.huichuan.view.rewardvideo.bean;

import com.elravo.adn.huichuan.api.HcAdSlot;

public class ClickAdBean extends RewardBean {

    public long startTime;
    public int clickAdViewTime;
    public long clickAdDuration;

    public ClickAdBean(HcAdSlot slot) {
        super(slot);
    }

    @Override
    protected String getSwitchCode() {
        return "13";
    }

    @Override
    protected void initSlotConfig(HcAdSlot slot) {
        super.initSlotConfig(slot);
        if (slot.getSlotConfig() == null) {
            return;
        }
        // Start time and duration are configured in seconds and stored as milliseconds, so the
        // default 6 becomes 6000. The view time keeps its raw value. With no slot config, all
        // three stay zero.
        startTime = (long) slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_clickadstarttime",
                        6) * 1000;

        clickAdDuration = (long) slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_clickadduration",
                        5) * 1000;
        clickAdViewTime = slot.getSlotConfig()
                .getIntByKey(slot.getSlotKey(), "noah_hc_clickadviewtime",
                        5);


    }
}
