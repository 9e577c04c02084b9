package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoVivoReward;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.util.ReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.request.AdLoadCallback;
import app.request.RewardAdListener;

/** vivo's reward video (ad type 1095) plays in RewardVideoView: count-down, reward, close button, close. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {

    @Test
    public void playsCountsDownRewardsAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdType(1095);
        config.setPosId("vv01");
        CAdVideoData[] loaded = new CAdVideoData[1];
        new CAdVideoVivoReward(host, config, new AdLoadCallback<CAdVideoData>() {
            public void onAdLoad(CAdVideoData ad) { loaded[0] = ad; }
            public void onAdFail(String errMsg) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        loaded[0].setRewardAdListener(new RewardAdListener() {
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
        loaded[0].showAd(host);

        Intent started = shadowOf(host).getNextStartedActivity();
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().visible().get();
        RewardVideoView view = (RewardVideoView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        RewardControlView control = (RewardControlView) view.getChildAt(view.getChildCount() - 1);
        view.getViewTreeObserver().dispatchOnPreDraw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("11", control.getCountdownText().toString());
        assertFalse(control.isCloseShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(control.isCloseShown());
        control.getCloseView().performClick();
        assertEquals(List.of("show", "reward", "complete", "close"), events);
        assertTrue(screen.isFinishing());
        assertTrue(ReportUtils.reports().contains("close:vv01"));
    }
}
