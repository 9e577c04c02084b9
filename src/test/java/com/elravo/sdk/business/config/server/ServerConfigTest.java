package com.elravo.sdk.business.config.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.dao.AdCacheFacade;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    private static final String CONFIG = "{"
            + "\"global_config\":{\"fetch_ad_timeout\":\"5000\"},"
            + "\"slot_configs\":[{\"slot_key\":\"s1\",\"ad_type\":4,\"flow_id\":\"f9\","
            + "  \"mediations\":[{\"level\":1},{\"level\":2}],"
            + "  \"sdk_configs\":{\"fetch_ad_timeout\":\"3000\",\"pidnofill_norq_switch\":\"1\"},"
            + "  \"adn_config\":[{\"adn_id\":8,\"config\":{\"cache_time\":\"60\"}}]}]}";

    @Test
    public void readsLevelsTimeoutsAndSwitchesOfASlotWithDefaultsForMissingKeys() throws Exception {
        ServerConfig config = new AdEngine(RuntimeEnvironment.getApplication(), new JSONObject(CONFIG)).getServerConfig();

        assertEquals(2, config.getLevelConfigs("s1").length());
        assertNull(config.getLevelConfigs("s2"));
        assertEquals(4, config.getAdType("s1"));
        assertEquals(-1, config.getAdType("s2"));
        assertEquals("f9", config.getAdLoadParam("s1"));
        assertEquals("", config.getAdLoadParam("s2"));
        assertEquals(3000, config.getLong("s1", "fetch_ad_timeout", 60000));
        assertEquals(5000, config.getLong("s2", "fetch_ad_timeout", 60000));
        assertEquals(7, config.getInt("s1", "missing_key", 7));
        assertEquals(60, config.getInt("s1", 8, "cache_time", 0));
        assertEquals(1, config.getInt("s1", 9, "pidnofill_norq_switch", 0));

        assertTrue(AdCacheFacade.getInstance().isNoFillSwitchOn("s1"));
        assertFalse(AdCacheFacade.getInstance().isNoFillSwitchOn("s2"));
    }
}
