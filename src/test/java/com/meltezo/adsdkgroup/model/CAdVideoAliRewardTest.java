package com.meltezo.adsdkgroup.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.elravo.adn.huichuan.api.HcGlobalSettings;
import com.elravo.adn.huichuan.webview.BrowserActivity;
import com.elravo.sdk.business.ad.RewardAd;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.ResourceUtil;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.video.CAdVideoAliReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import app.request.AdLoadCallback;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * An Ali reward video (type 1104, as AdSdkManager makes it) asks for its slot's real-time config, loads the slot through
 * the Noah SDK from Huichuan's reward ADN (its ad server on 127.0.0.1) and pays the reward: a video's at its end, a
 * picture's when its count-down ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CAdVideoAliRewardTest {

    private final List<String> realtime = new CopyOnWriteArrayList<>();
    /** The ad server's one ad for the slot; $host stands for the server's own address. */
    private String ad;
    private List<String> events;

    @Test
    public void loadsTheSlotsHuichuanVideoAndRewardsItsEnd() throws Exception {
        ad = "'style':'71','ad_content':{'title':'a video'},'ad_action':{'action':'open','action_type':'tab'},'video_play_url':'$host/video.mp4'";
        View page = loadAndShow();
        assertEquals("ali-reward", new JSONObject(realtime.get(0)).getString("slot_key"));
        VideoView video = (VideoView) find(page, v -> v instanceof VideoView);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        close(page);
        assertEquals(List.of("show", "complete", "reward", "close"), events);
    }

    @Test
    public void aPictureAdPaysItsRewardWhenItsCountdownEnds() throws Exception {
        ad = "'style':'1','ad_content':{'title':'a picture','img_1':'$host/img.png'},'ad_action':{'action':'open','action_type':'tab'}";
        View page = loadAndShow();
        assertNull(find(page, v -> v instanceof VideoView));
        assertEquals(List.of("show"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        close(page);
        assertEquals(List.of("show", "reward", "close"), events);
    }

    /** Loads the slot as the app does, shows the ad and gives the host activity's page. */
    private View loadAndShow() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/realtime")) {
                    realtime.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{'code':0,'data':{}}");
                }
                if (request.getPath().equals("/ad")) {
                    return new MockResponse().setBody("{'code':'0','sid':'s','slot_ad':[{'slot_id':'hc-reward','ad':[{'ad_id':'a1',"
                            + ad.replace("$host", "http://127.0.0.1:" + server.getPort()) + "}]}]}");
                }
                return new MockResponse();
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Application app = RuntimeEnvironment.getApplication();
        new AdEngine(app, new JSONObject("{'slot_configs':[{'slot_key':'ali-reward','ad_type':6,'mediations':[{'adn_node_type':2,"
                + "'level_node_type':2,'priority':1,'level_id':1,'adns':[{'adn_id':1,'placement_id':'hc-reward','api_type':6,"
                + "'use_config_price':1,'price':10}]}]}]}")).getLocalConfig()
                .put("global_config", new JSONObject().put("realtime_config_url", server.url("/realtime").toString()));
        new HcGlobalSettings.Builder().setAppContext(app).setUseHosts(true).setHosts(new String[]{server.url("/ad").toString()}).init();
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
        server.shutdown();
        CAdVideoData loaded = (CAdVideoData) result.get(0);
        assertTrue(loaded.getAdEntity() instanceof RewardAd);

        events = AdWrappersTest.events(loaded);
        loaded.showAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    private static void close(View page) {
        String close = ResourceUtil.getString("noah_hc_reward_close");
        find(page, v -> v instanceof TextView && close.equals(((TextView) v).getText().toString())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
