package com.elravo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elravo.external.newsharedpreferences.PreferencesHelper;
import com.elravo.sdk.business.engine.AdEngine;

/**
 * Small persistent records of the SDK: the no-fill back-off deadlines per slot and placement, the getAd call
 * counters per slot, and the reward titles seen.
 */
public final class ClickReporter {

    private static final String PREF_NAME = "noah_sdk_reporter";

    private static final class Holder {
        static final ClickReporter INSTANCE = new ClickReporter();
    }

    public static ClickReporter getInstance() {
        return Holder.INSTANCE;
    }

    private ClickReporter() {
    }

    private SharedPreferences prefs() {
        Context context = AdEngine.getApplicationContext();
        return PreferencesHelper.getSharedPreferences(context, PREF_NAME);
    }

    public long getNoFillUntil(String slotId, String placementId) {
        return prefs().getLong("nofill_" + slotId + "_" + placementId, -1);
    }

    public void setNoFillUntil(String slotId, String placementId, long deadline) {
        prefs().edit().putLong("nofill_" + slotId + "_" + placementId, deadline).apply();
    }

    public long getBidNoFillUntil(String slotId, String placementId) {
        return prefs().getLong("bidnofill_" + slotId + "_" + placementId, -1);
    }

    public void setBidNoFillUntil(String slotId, String placementId, long deadline) {
        prefs().edit().putLong("bidnofill_" + slotId + "_" + placementId, deadline).apply();
    }

    public String getCounterInfo(String slotKey) {
        return prefs().getString("counter_" + slotKey, "");
    }

    public void putCounterInfo(String slotKey, String info) {
        prefs().edit().putString("counter_" + slotKey, info).apply();
    }

    public String getRewardTitleList() {
        return prefs().getString("reward_titles", "");
    }

    public void saveRewardTitleList(String titles) {
        prefs().edit().putString("reward_titles", titles).apply();
    }
}
