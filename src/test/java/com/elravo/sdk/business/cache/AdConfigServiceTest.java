package com.elravo.sdk.business.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.service.ConfigModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdConfigServiceTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchesTheSlotsConfigFromTheConfigHost() throws Exception {
        server.enqueue(new MockResponse().setBody("{'code':0,'msg':'','data':{'slot_configs':[{'slot_key':'cfg',"
                + "'sdk_configs':{'fetch_ad_timeout':'900'}}]}}"));
        server.start();
        AdEngine engine = new AdEngine(RuntimeEnvironment.getApplication(), new JSONObject()
                .put("global_config", new JSONObject().put("realtime_config_url", server.url("/config").toString())));
        AdConfigService.getInstance().fetchConfig(new AdTask(engine, "cfg", 6, new RequestInfo()), "test");
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("cfg", new JSONObject(request.getBody().readUtf8()).getString("slot_key"));
        for (int i = 0; i < 300 && AdConfigService.getInstance().getSlotConfig("cfg") == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("900", AdConfigService.getInstance().getSlotSdkConfig("cfg", "fetch_ad_timeout"));
    }

    @Test
    public void configModelStoresAndReloadsItsThreeInOneFile() throws Exception {
        AdEngine engine = new AdEngine(RuntimeEnvironment.getApplication(), null);
        new ConfigModel(RuntimeEnvironment.getApplication(), engine).updateConfigs("cfg", new JSONObject(
                "{'global_config':{'noah_extral_switch':'2'},'slot_configs':[{'slot_key':'cfg','sdk_configs':{'timeout':'7'}}]}"));
        ConfigModel reloaded = new ConfigModel(RuntimeEnvironment.getApplication(), engine);
        assertEquals(2, reloaded.getGlobalInt("noah_extral_switch", 0));
        assertEquals(7, reloaded.getConfigInt("cfg", "timeout", 0));
    }
}
