package com.elravo.sdk.stats.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.common.model.StatEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static File[] dataFiles() {
        File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "noah_ads/wa_bus_data").listFiles();
        return files == null ? new File[0] : files;
    }

    private static void awaitFiles(int count) throws InterruptedException {
        for (int i = 0; i < 300 && dataFiles().length != count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, dataFiles().length);
    }

    @Test
    public void eventsAreSavedWithCommonParamsUploadedAndKeptWhenTheUploadFails() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("retcode=0"));
        server.start();
        JSONObject config = new JSONObject().put("global_config", new JSONObject()
                .put("wa_bus_upload_url", server.url("/sdk_log").toString())
                .put("wa_bus_save_count", "1"));
        AdEngine engine = new AdEngine(RuntimeEnvironment.getApplication(), config);

        engine.getStatsManager().recordEvent(new StatEvent("fetchad", "ad_fetch"));
        engine.getStatsManager().recordEvent(new StatEvent("fetchad", "ad_show"));

        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(first.getPath().startsWith("/sdk_log?zip=gzip&app="));
        String lines = Okio.buffer(Okio.source(new GZIPInputStream(first.getBody().inputStream()))).readUtf8();
        assertTrue(lines, lines.startsWith("lt=uc`"));
        assertTrue(lines, lines.contains("platform=android"));
        assertTrue(lines, lines.contains("\nev_ct=fetchad`ev_ac=ad_fetch"));
        assertTrue(lines, lines.contains("\nev_ct=fetchad`ev_ac=ad_show"));
        awaitFiles(1);

        // the next flush (once the failed upload has ended) sends the kept file again
        RecordedRequest second = null;
        for (int i = 0; i < 50 && second == null; i++) {
            engine.getStatsManager().flushToDisk();
            second = server.takeRequest(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(second.getBody().size() > 0);
        awaitFiles(0);
    }
}
