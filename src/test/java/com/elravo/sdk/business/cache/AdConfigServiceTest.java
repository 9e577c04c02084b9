package com.elravo.sdk.business.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.service.BaseConfigModel;
import com.elravo.sdk.service.ConfigModel;
import com.elravo.sdk.service.NoahConfigModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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

        reloaded.updateConfigs("cfg", new JSONObject("{'slot_configs':[{'slot_key':'cfg','sdk_configs':{'timeout':'8'}}]}"));
        ConfigModel again = new ConfigModel(RuntimeEnvironment.getApplication(), engine);
        assertEquals(2, again.getGlobalInt("noah_extral_switch", 0));
        assertEquals(8, again.getConfigInt("cfg", "timeout", 0));
    }

    @Test
    public void noahConfigModelIsFreshAfterAGlobalUpdateAndLeavesNoFileWhenCleared() throws Exception {
        AdEngine engine = new AdEngine(RuntimeEnvironment.getApplication(), null);
        NoahConfigModel model = new NoahConfigModel(RuntimeEnvironment.getApplication(), engine);
        assertTrue(model.isConfigExpired());
        model.updateConfigs("cfg", new JSONObject("{'global_config':{'old_key':'1'}}"));
        assertFalse(model.isConfigExpired());
        assertEquals("1", new NoahConfigModel(RuntimeEnvironment.getApplication(), engine).getGlobalValueOr("old_key", ""));

        model.clearAllConfigs();
        assertEquals("", new NoahConfigModel(RuntimeEnvironment.getApplication(), engine).getGlobalValueOr("old_key", ""));
    }

    @Test
    public void configModelsTellTheirObserversOfAKeyNewToTheGlobalConfig() throws Exception {
        AdEngine engine = new AdEngine(RuntimeEnvironment.getApplication(), null);
        for (BaseConfigModel model : new BaseConfigModel[]{new ConfigModel(RuntimeEnvironment.getApplication(), engine),
                new NoahConfigModel(RuntimeEnvironment.getApplication(), engine)}) {
            final List<Object> values = new CopyOnWriteArrayList<>();
            model.registerObserver(new ServerConfig.KeyObserver() {
                @Override
                public String[] getObserveKeys() {
                    return new String[]{"new_key"};
                }

                @Override
                public void onConfigChanged(String key, Object value) {
                    values.add(value);
                }
            });
            model.updateConfigs("cfg", new JSONObject("{'global_config':{'old_key':'1'}}"));
            model.updateConfigs("cfg", new JSONObject("{'global_config':{'old_key':'1','new_key':'2'}}"));
            for (int i = 0; i < 300 && values.isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertEquals(model.getClass().getSimpleName(), "[2]", values.toString());
        }
    }
}
