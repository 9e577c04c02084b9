package com.norvabex.sspsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.sspsdk.QyBannerStyle;
import com.norvabex.sspsdk.QyVideoPlayOption;
import com.norvabex.sspsdk.R;
import com.norvabex.sspsdk.ad.banner.EventReporter;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.banner.ResponseListener;
import com.norvabex.sspsdk.click.ClickBean;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BannerVideoTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void bannerVideoPlaysWhenVisiblePausesWhenHiddenAndReplays() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity.getApplication());
        VideoPlayerView player = new VideoPlayerView(activity, null);
        BannerVideoView banner = new BannerVideoView(activity, QyBannerStyle.QYBANNER_FULL, false, false);
        banner.setVideoInfo(new ResponseListener(player, order(), QyVideoPlayOption.ALWAYS, true));
        banner.setListener(new Recorder());
        player.setPlayerControl(banner);
        activity.setContentView(player, new ViewGroup.LayoutParams(320, 180));
        player.setAdOrder(order());
        idle(4);
        assertTrue(player.isPlaying());

        player.setVisibility(View.INVISIBLE);
        idle(2);
        assertTrue(player.isPaused());
        player.setVisibility(View.VISIBLE);
        idle(20);
        assertTrue(player.isCompleted());

        banner.findViewById(R.id.qy_banner_ad_player_completed_replay).performClick();
        idle(4);
        assertTrue(player.isPlaying());
        assertEquals("[prepared, started, paused, started, completed, prepared, started]", events.toString());
    }

    private static AdOrder order() throws Exception {
        String url = "https://cdn.example/banner.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        JSONArray ads = new JSONArray().put(new JSONObject().put("templateType", "roll")
                .put("creativeObject", new JSONObject().put("m400Url", url)));
        return new AdSlot2(new AdResponseInfo("k1", "r1", 1), new JSONObject().put("adSlots", new JSONArray()
                .put(new JSONObject().put("ads", ads)))).getAds().get(0);
    }

    private static void idle(int quarterSeconds) throws InterruptedException {
        for (int i = 0; i < quarterSeconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    private class Recorder implements EventReporter {
        public void onStarted(int position) { events.add("started"); }
        public void onPrepared(int duration) { events.add("prepared"); }
        public void onCompleted(int duration) { events.add("completed"); }
        public void onError(int position) { events.add("error"); }
        public void onPaused(int position) { events.add("paused"); }
        public void onProgress(int position) { }
        public void onOverlayClick(ClickBean clickBean) { }
    }
}
