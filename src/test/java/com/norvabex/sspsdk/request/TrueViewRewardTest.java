package com.norvabex.sspsdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyNativeImpl;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ssp.activity.QyTrueViewActivity;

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

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TrueViewRewardTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private volatile IQyRewardVideoAd loaded;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void trueViewPlaysGrantsTheRewardAtItsTimingAndEndsOnItsEndCard() throws Exception {
        String url = "https://cdn.example/reward.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(6000, 0));
        JSONObject ad = new JSONObject().put("templateType", "roll").put("duration", 6).put("rewardTiming", 3)
                .put("creativeObject", new JSONObject().put("m400Url", url).put("title", "Reward"));
        server.enqueue(new MockResponse().setBody(new JSONObject().put("adSlots", new JSONArray()
                .put(new JSONObject().put("ads", new JSONArray().put(ad)))).toString()));
        server.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IQYNative iqyNative = new QyNativeImpl(host);
        NetworkConfig.setMixerUrl(server.url("/mixer").toString());
        iqyNative.loadRewardVideoAd(QyAdSlot.newQyAdSlot().codeId("r1").adType(4).build(),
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
        loaded.setRewardVideoAdInteractionListener(new Recorder());
        assertTrue(loaded.showRewardVideoAd(host));
        Intent intent = shadowOf(host).getNextStartedActivity();
        QyTrueViewActivity activity = Robolectric.buildActivity(QyTrueViewActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        play(2);
        assertEquals("[show]", events.toString());

        // Leaving before the reward asks first; keeping on watching keeps the ad.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exitDialog = ShadowDialog.getLatestDialog();
        assertTrue(exitDialog.isShowing());
        ((TextView) findByText(exitDialog.getWindow().getDecorView(), "继续观看")).performClick();
        assertFalse(exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        play(2);
        assertEquals("[show, reward]", events.toString());
        play(4);
        assertEquals("[show, reward, complete]", events.toString());
        View close = activity.findViewById(R.id.qy_trueview_close_img);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("[show, reward, complete, close]", events.toString());
        assertTrue(activity.isFinishing());
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void play(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(5);
        }
    }

    private class Recorder implements IQyRewardVideoAd.IAdInteractionListener {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onVideoError(int code, String message) { events.add("error " + code); }
        public void onRewardVerify(Map<String, Object> extra) { events.add("reward"); }
    }
}
