package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoVivoReward;
import com.vivo.advv.vaf.virtualview.core.Container;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.util.ReportUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.request.AdLoadCallback;
import app.request.RewardAdListener;

/** vivo's reward video (ad type 1095) of the dynamic template plays in DynamicRewardAdView. */
@RunWith(RobolectricTestRunner.class)
public class DynamicRewardAdViewTest {
    private final List<String> events = new ArrayList<>();

    /** Shows the position's second ad (the dynamic template; its first is the interactive scene). */
    private RewardVideoActivity show(String positionId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdType(1095);
        config.setPosId(positionId);
        CAdVideoData[] loaded = new CAdVideoData[1];
        AdLoadCallback<CAdVideoData> callback = new AdLoadCallback<CAdVideoData>() {
            public void onAdLoad(CAdVideoData ad) { loaded[0] = ad; }
            public void onAdFail(String errMsg) { }
        };
        new CAdVideoVivoReward(host, config, callback);
        new CAdVideoVivoReward(host, config, callback);
        shadowOf(Looper.getMainLooper()).idle();
        loaded[0].setRewardAdListener(new RewardAdListener() {
            public void onAdStart() { }
            public void onAdClose() { events.add("close"); }
            public void onAdEnd() { }
            public void onReward() { events.add("reward"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick(View view) { events.add("click"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onProgress(long position, long duration) { }
            public void onDownloadFinished() { }
            public void onInstalled() { }
        });
        loaded[0].showAd(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(RewardVideoActivity.class, started).setup().visible().get();
    }

    private static ViewBase template(Activity screen) {
        DynamicRewardAdView view = (DynamicRewardAdView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return ((Container) view.getChildAt(0)).getVirtualView();
    }

    private static String text(ViewBase root, String name) {
        return ((NativeText) root.findViewBaseByName(name)).getText();
    }

    @Test
    public void rendersTemplateCountsDownHandlesClickRewardsAndCloses() {
        RewardVideoActivity screen = show("vd01");
        ViewBase root = template(screen);
        assertEquals("vivo vd01", text(root, "appName"));
        assertEquals("10000人", text(root, "downloadNum"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("奖励发放还有10秒", text(root, "rewardCountDown"));
        assertEquals(ViewBase.GONE, root.findViewBaseByName("rewardClose").getVisibility());

        root.findViewBaseByName("ad_btn").getNativeView().performClick();
        assertEquals(List.of("show"), events);
        root.findViewBaseByName("anim").getNativeView().performClick();
        assertEquals("vivo-ad://vd01/landing", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(ReportUtils.reports().contains("trackCLICK:vd01"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(ViewBase.VISIBLE, root.findViewBaseByName("rewardClose").getVisibility());
        assertEquals(ViewBase.VISIBLE, root.findViewBaseByName("h5Lay").getVisibility());
        root.findViewBaseByName("close").getNativeView().performClick();
        assertEquals(List.of("show", "click", "reward", "complete", "close"), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backBeforeTheRewardOnlyTellsHowToClose() {
        RewardVideoActivity screen = show("vd02");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen.onBackPressed();
        assertEquals("请待关闭按钮出现进行关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void oneTapOnTheAdButtonIsOneClick() {
        RewardVideoActivity screen = show("vd03");
        ViewBase root = template(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        events.clear();
        root.findViewBaseByName("ad_btn").getNativeView().performClick();
        assertEquals(List.of("click"), events);
    }
}
