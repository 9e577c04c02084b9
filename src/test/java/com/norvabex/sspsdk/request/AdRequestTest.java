package com.norvabex.sspsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.constant.AdEventType;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.tracking.AdEventDispatcher;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> seen = new CopyOnWriteArrayList<>();
    private volatile String mixerBody;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String mixerAnswer() throws Exception {
        JSONObject creative = new JSONObject().put("url", "https://cdn.example/b.jpg");
        JSONObject impression = new JSONObject().put("thirdPartyTracking",
                new JSONArray().put(server.url("/imp").toString() + "?ip=[M_ADIP]"));
        JSONObject ad = new JSONObject().put("orderItemId", "oi1").put("templateType", "banner_pic")
                .put("creativeObject", creative).put("impressionTracking", impression);
        JSONObject slot = new JSONObject().put("adZoneId", "z1").put("ads", new JSONArray().put(ad));
        JSONObject urls = new JSONObject().put("mixer", new JSONArray().put(server.url("/mixer2").toString()))
                .put("pingback", new JSONArray().put(server.url("/scp").toString()));
        return new JSONObject().put("requestId", "r1").put("adSlots", new JSONArray().put(slot))
                .put("cupidExtras", new JSONObject().put("clientIp", "10.1.2.3"))
                .put("urlConfig", urls).put("reqTimeouts", new JSONArray().put(3000)).toString();
    }

    private static class Result implements AdRequestListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile AdSlot2 slot;
        volatile int error;

        @Override
        public void onSuccess(AdSlot2 adSlot2) {
            slot = adSlot2;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            error = code;
            done.countDown();
        }
    }

    private Result request(QyAdSlot slot) throws Exception {
        Result result = new Result();
        AdProvider.builder().setAdSlot(slot).setAdType(AdType.BANNER).setCallback(result).build().request();
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void mixerAnswerBecomesOrdersItsConfigIsStoredAndTrackingFiresOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                seen.add(request);
                String path = request.getPath();
                if (path.startsWith("/mixer2")) {
                    return new MockResponse().setResponseCode(500);
                }
                if (path.startsWith("/mixer3")) {
                    return new MockResponse().setBody("{\"adSlots\":[{\"adZoneId\":\"z1\",\"ads\":[]}]}");
                }
                return new MockResponse().setBody(path.startsWith("/mixer") ? mixerBody : "ok");
            }
        });
        server.start();
        mixerBody = mixerAnswer();
        NetworkConfig.setMixerUrl(server.url("/mixer").toString());
        QyAdSlot slot = QyAdSlot.newQyAdSlot().codeId("c1").slotKey("k1").adType(2).adCount(1).build();

        Result result = request(slot);
        assertNotNull(result.slot);
        AdOrder order = result.slot.getAds().get(0);
        assertEquals("https://cdn.example/b.jpg", order.getUrl());
        RecordedRequest mixer = seen.get(0);
        assertTrue(mixer.getPath().startsWith("/mixer?"));
        assertEquals(server.url("/mixer2").toString(), AdPreferences.getInstance(app).getString("dmu"));
        assertEquals(server.url("/scp").toString(), AdPreferences.getInstance(app).getString("dpbu"));
        assertEquals("[3000]", AdPreferences.getInstance(app).getString("dmto"));

        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_IMPRESSION, null);
        AdEventDispatcher.getInstance().trackAdEvent(order, AdEventType.AD_EVENT_IMPRESSION, null);
        long deadline = System.currentTimeMillis() + 5000;
        while (count("/imp") < 1 || count("/scp") < 1) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        Thread.sleep(300);
        assertEquals(1, count("/imp"));
        assertTrue(find("/imp").getPath().endsWith("?ip=10.1.2.3"));
        assertEquals("POST", find("/scp").getMethod());

        Result failed = request(slot);
        assertEquals(1, failed.error);
        NetworkConfig.setMixerUrl(server.url("/mixer3").toString());
        assertEquals(3, request(slot).error);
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

    private RecordedRequest find(String prefix) {
        for (RecordedRequest r : seen) {
            if (r.getPath().startsWith(prefix)) {
                return r;
            }
        }
        return null;
    }
}
