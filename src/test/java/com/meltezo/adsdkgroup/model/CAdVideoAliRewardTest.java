package com.meltezo.adsdkgroup.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elravo.adn.px.PxRewardedVideoAdn;
import com.elravo.sdk.business.ad.RewardAd;
import com.elravo.sdk.business.fetchad.ssp.FetchAdExecutorTest;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.video.CAdVideoAliReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.request.AdLoadCallback;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** An Ali reward video (type 1104, as AdSdkManager makes it) asks for its slot's real-time config, loads the slot through the Noah SDK and pays the reward. */
@RunWith(RobolectricTestRunner.class)
public class CAdVideoAliRewardTest {

    @Test
    public void loadsTheSlotsBestAdAndRewardsTheVideosEnd() throws Exception {
        PxRewardedVideoAdn.silent = false;
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{'code':0,'data':{}}"));
        FetchAdExecutorTest.engine("ali-reward", 6, "'x':0", "").getLocalConfig()
                .put("global_config", new JSONObject().put("realtime_config_url", server.url("/realtime").toString()));
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdType(1104);
        config.setPosId("ali-reward");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> result = new CopyOnWriteArrayList<>();
        new CAdVideoAliReward(activity, config, new AdLoadCallback<CAdVideoData>() {
            public void onAdLoad(CAdVideoData ad) { result.add(ad); }
            public void onAdFail(String errMsg) { result.add(errMsg); }
        });
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertEquals("ali-reward", new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8()).getString("slot_key"));
        server.shutdown();
        CAdVideoData ad = (CAdVideoData) result.get(0);
        assertTrue(ad.getAdEntity() instanceof RewardAd);

        List<String> events = AdWrappersTest.events(ad);
        ad.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "complete", "reward", "close"), events);
    }
}
