package com.norvabex.sspsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyBanner;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyNativeImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile IQyBanner loaded;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void imageBannerLoadsAndCountsItsShowOnceItsPictureIsIn() throws Exception {
        final String[] mixer = new String[1];
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/mixer") ? mixer[0] : "picture");
            }
        });
        server.start();
        JSONObject ad = new JSONObject().put("templateType", "banner_pic").put("creativeObject",
                new JSONObject().put("url", server.url("/banner.jpg").toString()).put("title", "Banner"));
        mixer[0] = new JSONObject().put("adSlots", new JSONArray().put(new JSONObject()
                .put("ads", new JSONArray().put(ad)))).toString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IQYNative iqyNative = new QyNativeImpl(activity);
        NetworkConfig.setMixerUrl(server.url("/mixer").toString());
        iqyNative.loadBannerAd(QyAdSlot.newQyAdSlot().codeId("b1").adType(2).build(), new IQYNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code + " " + message);
            }

            @Override
            public void onBannerAdLoad(IQyBanner ad) {
                loaded = ad;
                ad.setBannerInteractionListener(new IQyBanner.IAdInteractionListener() {
                    public void onAdShow() { events.add("show"); }
                    public void onAdClick() { events.add("click"); }
                    public void onAdClose() { events.add("close"); }
                });
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.contains("show") && !(events.size() > 0 && events.get(0).startsWith("error"))) {
            assertTrue(events.toString(), System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(loaded);
        activity.setContentView(loaded.getBannerView(), new ViewGroup.LayoutParams(320, 180));
        assertEquals("[show]", events.toString());
    }
}
