package com.norvabex.sspsdk.click;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norvabex.sspsdk.IQyRoll;
import com.norvabex.sspsdk.QyAdSlot;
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
public class RollControllerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void rollPlaysTheSlotsOrdersInTurn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        JSONArray ads = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            String url = "https://cdn.example/roll" + i + ".mp4";
            // Shorter than the ad's 3 s: the shadow player's position runs on past the end until its
            // completion reaches the main thread, and the roll would then also see its time run out.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
            ads.put(new JSONObject().put("templateType", "roll").put("duration", 3)
                    .put("creativeObject", new JSONObject().put("m400Url", url)));
        }
        AdResponseInfo info = new AdResponseInfo("k1", "r1", 1);
        info.setType(AdType.ROLL);
        AdSlot2 slot = new AdSlot2(info, new JSONObject().put("adSlots", new JSONArray()
                .put(new JSONObject().put("ads", ads))));

        RollController roll = new RollController(app, slot, QyAdSlot.newQyAdSlot().build());
        roll.setRollInteractionListener(new Recorder());
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }

        assertEquals("[start 1, complete 1, start 2, all complete, complete 2]", events.toString());
    }

    private class Recorder implements IQyRoll.IRollAdInteractionListener {
        @Override
        public void onAdStart(int index) {
            events.add("start " + index);
        }

        @Override
        public void onAdComplete(int index) {
            events.add("complete " + index);
        }

        @Override
        public void onAdError(int index) {
            events.add("error " + index);
        }

        @Override
        public void onAdClick(int index, String label) {
        }

        @Override
        public void onAdSkipped() {
            events.add("skipped");
        }

        @Override
        public void onAllComplete() {
            events.add("all complete");
        }
    }
}
