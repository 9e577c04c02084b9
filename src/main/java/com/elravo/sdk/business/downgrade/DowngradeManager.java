package com.elravo.sdk.business.downgrade;

import com.elravo.sdk.business.engine.AdTask;

/**
 * The downgrades of a task: video ads used as image ads (the caller's RequestInfo.useVideoAdAsImageAd), and ADNs
 * switched off for a slot (server config "noah_downgrade_adn_<adn id>" = 1).
 */
public class DowngradeManager {

    private static final DowngradeManager INSTANCE = new DowngradeManager();

    public static DowngradeManager getInstance() {
        return INSTANCE;
    }

    public boolean applyVideoToImage(AdTask task) {
        return task.getRequestInfo().useVideoAdAsImageAd;
    }

    public boolean applyAdnDowngrade(AdTask task, int adnId) {
        return task.getAdContext().getConfig().getIntByKey(task.getSlotKey(), "noah_downgrade_adn_" + adnId, 0) == 1;
    }
}
