package com.norvabex.sspsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyNativeImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile IQyRewardVideoAd loaded;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void unionRewardVideoLoadsShowsAndMapsItsCallbacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> paths = new CopyOnWriteArrayList<>();
        final String[] mixer = new String[1];
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                return new MockResponse().setBody(request.getPath().startsWith("/mixer") ? mixer[0] : "ok");
            }
        });
        server.start();
        JSONObject impression = new JSONObject().put("thirdPartyTracking",
                new JSONArray().put(server.url("/imp").toString()));
        JSONObject ad = new JSONObject().put("orderItemType", 8).put("adnCodeId", "gdt-r1")
                .put("creativeObject", new JSONObject()).put("impressionTracking", impression);
        mixer[0] = new JSONObject().put("adSlots", new JSONArray().put(new JSONObject()
                .put("ads", new JSONArray().put(ad)))).toString();
        IQYNative iqyNative = new QyNativeImpl(app);
        NetworkConfig.setMixerUrl(server.url("/mixer").toString());
        iqyNative.loadRewardVideoAd(QyAdSlot.newQyAdSlot().codeId("r1").slotKey("k-r").adType(4).build(),
                new IQYNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code + " " + message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(IQyRewardVideoAd ad) {
                        loaded = ad;
                    }
                });
        long deadline = System.currentTimeMillis() + 10000;
        while (loaded == null && events.isEmpty()) {
            assertTrue(System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(events.toString(), loaded);
        assertTrue(loaded.isValid());

        loaded.setRewardVideoAdInteractionListener(new IQyRewardVideoAd.IAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError(int code, String message) {
                events.add("error");
            }

            @Override
            public void onRewardVerify(Map<String, Object> extra) {
                events.add("reward");
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(loaded.showRewardVideoAd(activity));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[show, complete, reward, close]", events.toString());
        assertFalse(loaded.isValid());
        while (!paths.contains("/imp")) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
