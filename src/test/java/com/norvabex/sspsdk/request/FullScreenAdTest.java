package com.norvabex.sspsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyNativeImpl;
import com.norvabex.sspsdk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile IQyFullScreenAd loaded;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void imageOrderShowsFullScreenAdViewAndReportsClose() throws Exception {
        server.start();
        Dialog dialog = loadAndShow(new JSONObject().put("templateType", "mobile_flow_new")
                .put("creativeObject", new JSONObject().put("url", server.url("/full.jpg").toString())));
        assertEquals("FullScreenAdView", dialog.findViewById(R.id.qy_full_screen_main_creative).getParent().getClass().getSimpleName());
        dialog.findViewById(R.id.qy_full_screen_ad_close_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void videoOrderShowsInterstitialAdView() throws Exception {
        server.start();
        String url = "https://cdn.example/full.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Dialog dialog = loadAndShow(new JSONObject().put("templateType", "roll")
                .put("creativeObject", new JSONObject().put("m400Url", url)));
        assertEquals("InterstitialAdView", dialog.findViewById(R.id.qy_full_screen_main_creative).getParent().getClass().getSimpleName());
        assertEquals("[show]", events.toString());
    }

    private Dialog loadAndShow(JSONObject ad) throws Exception {
        final String mixer = new JSONObject().put("adSlots", new JSONArray().put(new JSONObject()
                .put("ads", new JSONArray().put(ad)))).toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().startsWith("/mixer") ? mixer : "picture");
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IQYNative iqyNative = new QyNativeImpl(activity);
        NetworkConfig.setMixerUrl(server.url("/mixer").toString());
        iqyNative.loadFullScreenAd(QyAdSlot.newQyAdSlot().codeId("f1").adType(7).build(), new IQYNative.FullScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                events.add("error " + code + " " + message);
            }

            @Override
            public void onFullScreenAdLoad(IQyFullScreenAd ad) {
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
        loaded.setAdInteractionListener(new IQyFullScreenAd.AdInteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onError(int code, String message) { events.add("error " + code); }
        });
        loaded.showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
