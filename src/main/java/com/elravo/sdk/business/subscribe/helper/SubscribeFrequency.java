package com.elravo.sdk.business.subscribe.helper;

import android.content.SharedPreferences;

import com.elravo.external.newsharedpreferences.PreferencesHelper;
import com.elravo.sdk.business.engine.AdEngine;

/**
 * Whether subscribe-and-download may run: its switch ("hc_subscribe_switch") and the hours that must pass
 * between two installs ("hc_subscribe_interval_hours").
 */
public class SubscribeFrequency {

    private final AdEngine adContext;
    private final SharedPreferences prefs;

    public SubscribeFrequency(AdEngine adContext) {
        this.adContext = adContext;
        this.prefs = PreferencesHelper.getSharedPreferences(adContext.getAppContext(), "noah_subscribe");
    }

    public boolean isHcSubscribeEnabled() {
        return adContext.getServerConfig().getInt("hc_subscribe_switch", 0) == 1;
    }

    public boolean isFrequencyEnable() {
        long interval = adContext.getServerConfig().getLong("hc_subscribe_interval_hours", 24) * 3600_000L;
        return System.currentTimeMillis() - prefs.getLong("last_install_time", 0) >= interval;
    }

    public void recordInstallTime() {
        prefs.edit().putLong("last_install_time", System.currentTimeMillis()).apply();
    }
}
