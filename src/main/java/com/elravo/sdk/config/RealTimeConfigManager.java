package com.elravo.sdk.config;

import androidx.annotation.Nullable;

import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;

/**
 * The realtime ADN block list: the ADN ids the config ("realtime_block_adn_list", comma separated) blocks from
 * being created and sent. No realtime request is waited on here: the block list is the one the config holds.
 */
public final class RealTimeConfigManager {

    public interface CheckRequestCallback {
        void onCheckFinished(@Nullable ArrayList<Integer> adnIds);

        void onFail();
    }

    private static final RealTimeConfigManager INSTANCE = new RealTimeConfigManager();

    public static RealTimeConfigManager getInstance() {
        return INSTANCE;
    }

    private RealTimeConfigManager() {
    }

    public ArrayList<Integer> getBlockAdnList() {
        ArrayList<Integer> ids = new ArrayList<>();
        AdEngine engine = AdEngine.getInstance();
        if (engine == null) {
            return ids;
        }
        for (String id : StringUtil.split(engine.getServerConfig().getString("realtime_block_adn_list", ""), ",")) {
            int adnId = StringUtil.parseInt(id, -1);
            if (adnId >= 0) {
                ids.add(adnId);
            }
        }
        return ids;
    }

    public boolean blockAdn(int adnId) {
        return getBlockAdnList().contains(adnId);
    }

    /** Whether a task of the slot must wait for a realtime config request: none is made here. */
    public boolean checkShouldWait(String slotKey) {
        return false;
    }

    public void checkRequest(String slotKey, CheckRequestCallback callback) {
        callback.onCheckFinished(getBlockAdnList());
    }

    public void onBlocked() {
        RunLog.i("RealTimeConfigManager", "a task waits on the realtime block list");
    }

    /** Milliseconds a level waits for the ADNs still loading once only blocked ones are left. */
    public int getAbortDelayTime() {
        AdEngine engine = AdEngine.getInstance();
        return engine == null ? 0 : engine.getServerConfig().getInt("realtime_abort_delay_time", 0);
    }
}
