package com.elravo.sdk.service;

import com.elravo.api.ISdkExTouchAreaService;
import com.elravo.sdk.business.engine.AdEngine;

/**
 * The extended click area under an ad (server config "noah_extareaclick_switch"): its height in pixels is the
 * slot's "noah_extareaclick_height".
 */
public class ExTouchAreaService implements ISdkExTouchAreaService {

    private final AdTargetParams params;
    private int extendHeight;

    public ExTouchAreaService(AdTargetParams params) {
        this.params = params;
        updateService();
    }

    @Override
    public int getExtendHeight() {
        return extendHeight;
    }

    /** No click is told apart as coming from the extended area. */
    @Override
    public boolean isExaClick() {
        return false;
    }

    @Override
    public void updateService() {
        AdEngine engine = AdEngine.getInstance();
        extendHeight = engine == null ? 0 : engine.getConfig().getIntByKey(params.slotKey, "noah_extareaclick_height", 0);
    }
}
