package com.meltezo.adsdkgroup.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.video.CAdVideoAqiyiReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.request.NetworkConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.request.AdLoadCallback;
import app.request.RewardAdListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** An iQIYI reward video (type 1200) loads through the SSP's mixer on a local server and passes its events on. */
@RunWith(RobolectricTestRunner.class)
public class CAdVideoAqiyiRewardTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadsThroughTheSspAndPassesTheRewardOn() throws Exception {
        JSONObject order = new JSONObject().put("orderItemType", 8).put("adnCodeId", "gdt-r1").put("creativeObject", new JSONObject());
        server.enqueue(new MockResponse().setBody(new JSONObject().put("adSlots", new JSONArray()
                .put(new JSONObject().put("ads", new JSONArray().put(order)))).toString()));
        server.start();
        new com.norvabex.sspsdk.QyNativeImpl(org.robolectric.RuntimeEnvironment.getApplication()); // starts the SDK
        // the SDK's own setting of the mixer address (package-private, as the SSP's tests set it)
        java.lang.reflect.Method setMixerUrl = NetworkConfig.class.getDeclaredMethod("setMixerUrl", String.class);
        setMixerUrl.setAccessible(true);
        setMixerUrl.invoke(null, server.url("/mixer").toString());
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdType(1200);
        config.setPosId("r1");
        List<Object> result = new CopyOnWriteArrayList<>();
        new CAdVideoAqiyiReward(config, new AdLoadCallback<CAdVideoData>() {
            public void onAdLoad(CAdVideoData ad) { result.add(ad); }
            public void onAdFail(String errMsg) { result.add(errMsg); }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (result.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        CAdVideoData ad = (CAdVideoData) result.get(0);
        assertTrue(ad.getAdEntity() instanceof IQyRewardVideoAd);
        assertTrue(server.takeRequest().getPath().startsWith("/mixer"));

        List<String> events = new CopyOnWriteArrayList<>();
        ad.setRewardAdListener(new RewardAdListener() {
            public void onAdStart() { }
            public void onAdClose() { events.add("close"); }
            public void onAdEnd() { }
            public void onReward() { events.add("reward"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick(View view) { }
            public void onVideoComplete() { events.add("complete"); }
            public void onProgress(long position, long duration) { }
            public void onDownloadFinished() { }
            public void onInstalled() { }
        });
        ad.showAd(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "complete", "reward", "close"), events);
    }
}
