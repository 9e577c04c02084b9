package com.elravo.sdk.business.monitor;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;

import java.util.List;

/** The monitor log of what each ADN placement answered. */
public class MonitorManager {

    private static final MonitorManager INSTANCE = new MonitorManager();

    public static MonitorManager getInstance() {
        return INSTANCE;
    }

    public void recordAdReceive(AdEngine adEngine, AdnInfo adnInfo, List<BaseAdAdapter> adapters, boolean onlySend) {
        RunLog.i("Noah-Monitor", "%s adn %d placement %s received %d ads%s", adnInfo.getSlotKey(), adnInfo.getAdnId(),
                adnInfo.getPlacementId(), adapters == null ? 0 : adapters.size(), onlySend ? " (send only)" : "");
    }
}
