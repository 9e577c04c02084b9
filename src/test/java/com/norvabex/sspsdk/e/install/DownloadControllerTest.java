package com.norvabex.sspsdk.e.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.download.AdRecordStore;
import com.norvabex.sspsdk.download.DownloadRequest;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownloadControllerTest {
    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    private final List<DownloadResult> results = new CopyOnWriteArrayList<>();
    // the controller holds its listeners weakly, as the button presenter's
    private final DownloadController.StatusListener listener = results::add;

    /** The controller keeps the record store of the application it was made in: make it afresh. */
    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field instance = DownloadController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void apkIsDownloadedWithRangesRecordedAndItsInstallTracked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AdPreferences.getInstance(app).putString("lcsw", "1");
        // the app's own resource package is a real APK whose manifest names com.torlania.cloud
        final byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                seen.add(request);
                if (!request.getPath().startsWith("/game.apk")) {
                    return new MockResponse().setBody("ok");
                }
                String range = request.getHeader("Range");
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                Buffer body = new Buffer().write(apk, from, apk.length - from);
                return new MockResponse().setResponseCode(range == null ? 200 : 206).setBody(body);
            }
        });
        server.start();
        String tunnel = new JSONObject().put("installed", new JSONObject().put("cupid",
                new JSONArray().put(server.url("/installed").toString()))).toString();
        DownloadRequest request = new DownloadRequest.Builder().setApkName("com.example.game")
                .setDownloadUrl(server.url("/game.apk").toString()).setTunnelData(tunnel).build();
        DownloadController controller = DownloadController.getInstance();
        controller.getStatus(request, listener);

        controller.startDownload(request);
        long deadline = System.currentTimeMillis() + 15000;
        while (last() == null || last().getStatus() != 5) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        assertEquals("com.torlania.cloud", last().getApkName());
        boolean ranged = false;
        for (RecordedRequest r : seen) {
            ranged |= "bytes=0-".equals(r.getHeader("Range"));
        }
        assertTrue(ranged);
        DownloadRequest record = AdRecordStore.getInstance(app).find("com.torlania.cloud");
        assertNotNull(record);
        assertEquals(5, record.getStatus());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.torlania.cloud")));
        shadowOf(Looper.getMainLooper()).idle();
        while (count("/installed") < 1) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        assertEquals(7, last().getStatus());
        assertEquals(null, AdRecordStore.getInstance(app).find("com.example.game"));
    }

    @Test
    public void anImpressionGivesTheStoredRecordOfItsAppTheOrdersTunnelData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AdPreferences.getInstance(app).putString("lcsw", "1");
        AdRecordStore store = AdRecordStore.getInstance(app);
        store.insert(new DownloadRequest.Builder().setPackageName("com.example.game")
                .setDownloadUrl("https://example.test/game.apk").setTunnelData("{}").build());
        JSONObject ad = new JSONObject().put("orderItemType", 8).put("clickThroughType", "11").put("clickThroughUrl", "https://example.test/game.apk")
                .put("lastClickPoint", 0).put("creativeObject", new JSONObject().put("apkName", "com.example.game"));
        AdOrder order = new AdSlot2(new AdResponseInfo("p1", "r1", 0), new JSONObject().put("adSlots",
                new JSONArray().put(new JSONObject().put("ads", new JSONArray().put(ad))))).getAds().get(0);

        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_IMPRESSION, null);

        DownloadRequest record = store.query("com.example.game");
        assertEquals(order.getAdTunnelData2(), record.getTrackingInfo());
        assertEquals("https://example.test/game.apk", record.getDownloadUrl());
    }

    private DownloadResult last() {
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    private int count(String prefix) {
        int n = 0;
        for (RecordedRequest r : seen) {
            if (r.getPath().startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }
}
