// Stand-in for Alimama's Tanx SDK (com.alimm.tanx, not served here): a plain ad service, see adnstub.AdnStub.
package com.alimm.tanx.core.config;

public class SettingConfig {
    private boolean night;

    public SettingConfig setNightConfig() {
        night = true;
        return this;
    }
}
