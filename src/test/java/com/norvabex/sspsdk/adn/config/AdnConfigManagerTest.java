package com.norvabex.sspsdk.adn.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.norvabex.sspsdk.constant.AdnRequest;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdnConfigManagerTest {

    @Test
    public void serverConfigIsStoredAndGivesTheSlotsToken() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        AdnConfigManager manager = AdnConfigManager.getInstance();
        assertEquals("not_open", manager.getAdnToken(Collections.singletonList(new AdnRequest("k1", 0))).first);

        manager.updateConfig("{\"k1\":[{\"adnType\":8,\"codeId\":\"gdt1\",\"adType\":6,\"mask\":1}]}");

        assertTrue(AdPreferences.getInstance(RuntimeEnvironment.getApplication()).getString("ladnc").contains("||"));
        Pair<String, JSONObject> token = manager.getAdnToken(Collections.singletonList(new AdnRequest("k1", 0)));
        assertEquals("has_token", token.first);
        assertTrue(token.second.getJSONObject("k1").getString("8").startsWith("gdt1:"));
        assertTrue(token.second.has("ylh"));
        assertEquals(6, manager.getAdType("k1", "gdt1", 0));

        // the server turns the networks off, then on again with the same config: the token comes back
        manager.updateConfig(null);
        assertEquals("not_open", manager.getAdnToken(Collections.singletonList(new AdnRequest("k1", 0))).first);
        manager.updateConfig("{\"k1\":[{\"adnType\":8,\"codeId\":\"gdt1\",\"adType\":6,\"mask\":1}]}");
        assertEquals("has_token", manager.getAdnToken(Collections.singletonList(new AdnRequest("k1", 0))).first);
    }
}
