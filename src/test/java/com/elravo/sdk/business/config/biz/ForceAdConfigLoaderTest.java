package com.elravo.sdk.business.config.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elravo.common.ForceAdConfig;
import com.elravo.sdk.business.engine.AdEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ForceAdConfigLoaderTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsTheForcedConfigFromTheConfiguredHost() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"slot\":\"s1\",\"ads\":[1,2]}}"));
        server.start();
        new AdEngine(RuntimeEnvironment.getApplication(), new JSONObject().put("global_config",
                new JSONObject().put("ad_request_url", server.url("/force").toString())));
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", "launch");

        ForceAdConfigLoader.load(RuntimeEnvironment.getApplication(), params, new ForceAdConfig.ConfigListener() {
            @Override
            public void onLoaded(ForceAdConfig config) {
                results.add(config);
            }

            @Override
            public void onError(int code, String message) {
                results.add(message);
            }
        });

        Object result = results.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof ForceAdConfig);
        assertEquals(new JSONObject("{\"slot\":\"s1\",\"ads\":[1,2]}").toString(),
                new JSONObject(((ForceAdConfig) result).sourceData).toString());
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/force", request.getPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("launch", body.getString("scene"));
        assertEquals("android", body.getString("platform"));
    }

    @Test
    public void anAnswerWithoutDataIsReportedAsNoConfig() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start();
        new AdEngine(RuntimeEnvironment.getApplication(), new JSONObject().put("global_config",
                new JSONObject().put("ad_request_url", server.url("/force").toString())));
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);

        ForceAdConfigLoader.load(RuntimeEnvironment.getApplication(), new HashMap<>(), new ForceAdConfig.ConfigListener() {
            @Override
            public void onLoaded(ForceAdConfig config) {
                results.add(config == null ? "no config" : config);
            }

            @Override
            public void onError(int code, String message) {
                results.add("error " + message);
            }
        });

        assertEquals("no config", results.poll(10, TimeUnit.SECONDS));
    }
}
