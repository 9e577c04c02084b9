package com.norvabex.sspsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyNativeAd;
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

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    private final MockWebServer server = new MockWebServer();
    private volatile Object result;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void bannerAndRollSlotsReturnAdsWithTheirAssets() throws Exception {
        final JSONObject banner = new JSONObject().put("templateType", "mobile_flow_new").put("creativeObject",
                new JSONObject().put("url", "https://cdn.example/b.jpg").put("title", "Banner title").put("description", "Say"));
        final JSONObject roll = new JSONObject().put("templateType", "roll").put("duration", 5).put("creativeObject",
                new JSONObject().put("m400Url", "https://cdn.example/r.mp4").put("title", "Roll title"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                JSONObject ad = request.getPath().contains("roll") ? roll : banner;
                try {
                    return new MockResponse().setBody(new JSONObject().put("adSlots", new JSONArray()
                            .put(new JSONObject().put("ads", new JSONArray().put(ad)))).toString());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IQYNative iqyNative = new QyNativeImpl(activity);
        NetworkConfig.setMixerUrl(server.url("/mixer").toString());

        IQyNativeAd bannerAd = load(iqyNative, 2);
        assertEquals("Banner title", bannerAd.getTitle());
        assertEquals("Say", bannerAd.getDescription());
        assertEquals("https://cdn.example/b.jpg", bannerAd.getImageList().get(0).getHttpUrl());

        IQyNativeAd rollAd = load(iqyNative, 1);
        assertEquals("Roll title", rollAd.getTitle());
        rollAd.render();
        assertNotNull(rollAd.getAdView());
        rollAd.destroy();
    }

    private IQyNativeAd load(IQYNative iqyNative, int adType) throws Exception {
        result = null;
        iqyNative.loadNativeAd(QyAdSlot.newQyAdSlot().codeId("n" + adType).adType(adType).build(),
                new IQYNative.QYNativeAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        result = "error " + code + " " + message;
                    }

                    @Override
                    public void onNativeAdLoad(List<IQyNativeAd> ads) {
                        result = ads;
                    }
                });
        long deadline = System.currentTimeMillis() + 10000;
        while (result == null) {
            assertTrue(System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(String.valueOf(result), result instanceof List);
        List<?> ads = (List<?>) result;
        assertEquals(1, ads.size());
        return (IQyNativeAd) ads.get(0);
    }
}
