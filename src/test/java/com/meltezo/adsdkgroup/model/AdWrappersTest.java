package com.meltezo.adsdkgroup.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.ixtavio.mobad.template.bottomcard.RewardVideoVerticalWhiteView;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.Insert.CAdDataBDInsert;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoGdtReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoHuaweiReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoOppoReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoSigmobReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoVivoReward;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.request.AdLoadCallback;
import app.request.RewardAdListener;

/** Each network's wrapper loads through the network's SDK: an ad made for the request's slot, or the failure of an empty slot id. */
@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {
    private static final String SLOT = "9001";

    interface Wrapper<T> {
        void load(BaseAdRequestConfig config, AdLoadCallback<T> callback);
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Loads a slot: the ad the callback got, or its failure message. */
    private static <T> Object load(Wrapper<T> wrapper, int adType, String posId) {
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdType(adType);
        config.setPosId(posId);
        Object[] result = new Object[1];
        wrapper.load(config, new AdLoadCallback<T>() {
            @Override
            public void onAdLoad(T ad) {
                result[0] = ad;
            }

            @Override
            public void onAdFail(String errMsg) {
                result[0] = errMsg;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /** The loaded ad of the slot, after checking that an empty slot id fails. */
    private static <T> CAdData loadBoth(Wrapper<T> wrapper, int adType) {
        Object failure = load(wrapper, adType, "");
        assertTrue(String.valueOf(failure), failure instanceof String && ((String) failure).contains("AdType:" + adType));
        CAdData ad = (CAdData) load(wrapper, adType, SLOT);
        assertEquals(SLOT, ad.getConfig().getPosId());
        assertEquals(adType, (int) ad.getAdType());
        return ad;
    }

    @Test
    public void pangle() {
        CAdData ad = loadBoth((Wrapper<CAdVideoData>) (c, cb) -> new CAdVideoTTReward(activity, c, cb), 1003);
        assertEquals(SLOT, ((TTRewardVideoAd) ad.getAdEntity()).getMediaExtraInfo().get("tag_id"));
    }

    @Test
    public void gdt() {
        CAdData ad = loadBoth((Wrapper<CAdVideoData>) (c, cb) -> new CAdVideoGdtReward(activity, c, cb), 1008);
        assertFalse(String.valueOf(((RewardVideoAD) ad.getAdEntity()).getExtraInfo().get("request_id")).isEmpty());
    }

    @Test
    public void kuaishou() {
        CAdData ad = loadBoth((Wrapper<CAdVideoData>) CAdVideoKsReward::new, 1018);
        assertEquals(Long.parseLong(SLOT), ((KsRewardVideoAd) ad.getAdEntity()).getPosId());
    }

    @Test
    public void baidu() {
        CAdData ad = loadBoth((Wrapper<CAdData>) (c, cb) -> new CAdDataBDInsert(activity, c, cb), 1101);
        assertEquals(SLOT, ((ExpressInterstitialAd) ad.getAdEntity()).getAdPlaceId());
    }

    @Test
    public void sigmob() {
        CAdData ad = loadBoth((Wrapper<CAdVideoData>) (c, cb) -> new CAdVideoSigmobReward(activity, c, cb), 1094);
        assertEquals(SLOT, ((WindRewardVideoAd) ad.getAdEntity()).getRequest().getPlacementId());
    }

    @Test
    public void oppo() {
        CAdData ad = loadBoth((Wrapper<CAdVideoData>) (c, cb) -> new CAdVideoOppoReward(activity, c, cb), 1093);
        assertEquals(SLOT, ((RewardVideoAd) ad.getAdEntity()).getPosId());
    }

    @Test
    public void vivo() {
        CAdData ad = loadBoth((Wrapper<CAdVideoData>) (c, cb) -> new CAdVideoVivoReward(activity, c, cb), 1095);
        assertEquals(SLOT, ((UnifiedVivoRewardVideoAd) ad.getAdEntity()).getAdParams().getPositionId());
    }

    @Test
    public void huawei() {
        CAdData ad = loadBoth((Wrapper<CAdVideoData>) (c, cb) -> new CAdVideoHuaweiReward(activity, c, cb), 1098);
        assertEquals(SLOT, ((RewardAd) ad.getAdEntity()).getAdId());
    }

    /** Records what the reward video passes on. */
    static List<String> events(CAdVideoData ad) {
        List<String> events = new ArrayList<>();
        ad.setRewardAdListener(new RewardAdListener() {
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
        return events;
    }

    /** A shown reward video reports shown, then the reward on completion, then closed from its close view. */
    @Test
    public void rewardVideoPassesShowRewardAndCloseOn() {
        CAdVideoData ad = (CAdVideoData) load((Wrapper<CAdVideoData>) CAdVideoKsReward::new, 1018, SLOT);
        List<String> events = events(ad);
        ad.showAd(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        screen.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        screen.getChildAt(0).performClick();
        assertEquals(List.of("show", "click", "reward", "complete", "close"), events);
        assertEquals(-1, content.indexOfChild(screen));
    }

    /** OPPO's reward video (AdSdkManager's type 1093) plays in OPPO's reward template, titled with its slot. */
    @Test
    public void oppoRewardPlaysInTheRewardTemplate() {
        CAdVideoData ad = (CAdVideoData) load((Wrapper<CAdVideoData>) (c, cb) -> new CAdVideoOppoReward(activity, c, cb), 1093, SLOT);
        List<String> events = events(ad);
        ad.showAd(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ArrayList<View> titled = new ArrayList<>();
        ((RewardVideoVerticalWhiteView) screen.getChildAt(0)).findViewsWithText(titled, SLOT, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titled.isEmpty());
        screen.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        screen.getChildAt(1).performClick();
        assertEquals(List.of("show", "click", "reward", "complete", "close"), events);
    }
}
