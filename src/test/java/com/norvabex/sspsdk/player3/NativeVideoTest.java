package com.norvabex.sspsdk.player3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.ad.order.AdOrder;
import com.norvabex.sspsdk.ad.order.AdResponseInfo;
import com.norvabex.sspsdk.ad.order.AdSlot2;
import com.norvabex.sspsdk.constant.AdType;
import com.norvabex.sspsdk.util.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void createdPlayerPlaysTheOrderAndReportsCompletion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        String url = "https://cdn.example/roll.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        AdResponseInfo info = new AdResponseInfo("k1", "r1", 1);
        info.setType(AdType.ROLL);
        JSONObject ad = new JSONObject().put("templateType", "roll").put("duration", 3)
                .put("creativeObject", new JSONObject().put("m400Url", url));
        AdOrder order = new AdSlot2(info, new JSONObject().put("adSlots", new JSONArray()
                .put(new JSONObject().put("ads", new JSONArray().put(ad))))).getAds().get(0);

        VideoPlayerView player = VideoPlayerView.create(app, order, QyAdSlot.newQyAdSlot().build(), false, true,
                new Recorder());
        shadowOf(Looper.getMainLooper()).idle();
        player.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));

        assertEquals("[prepared, completion]", events.toString());
    }

    private class Recorder implements PlayerListener {
        @Override
        public void onCompletion(AdOrder ad) {
            events.add("completion");
        }

        @Override
        public void onPrepared(AdOrder ad) {
            events.add("prepared");
        }

        @Override
        public void onResume(AdOrder ad) {
            events.add("resume");
        }

        @Override
        public void onPause(AdOrder ad) {
        }

        @Override
        public void onBufferStart(AdOrder ad) {
        }

        @Override
        public void onProgressUpdate(AdOrder ad, long duration, long position) {
        }

        @Override
        public void onBufferEnd(AdOrder ad) {
        }

        @Override
        public void onRelease(AdOrder ad, long duration, long position) {
        }

        @Override
        public void onError(AdOrder ad, int what, int extra) {
            events.add("error " + what);
        }

        @Override
        public void onBufferUpdate(AdOrder ad, int percent) {
        }

        @Override
        public void onVolumeChanged(AdOrder ad, float volume) {
        }

        @Override
        public void onFirstFrame(AdOrder ad) {
            events.add("first frame");
        }
    }
}
