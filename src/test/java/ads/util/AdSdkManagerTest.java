package ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.android.base.helper.Pref;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.MidErType;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.banner.CAdDataGdtBanner;
import com.meltezo.adsdkgroup.model.cache.bidding.baidu.BaiduBaseReportService;
import com.meltezo.adsdkgroup.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.adsdkgroup.model.CAdDataTTDraw;
import com.meltezo.adsdkgroup.model.CAdDataTTFeed;
import com.meltezo.adsdkgroup.model.CAdDataTTTemplate;
import com.meltezo.adsdkgroup.model.Insert.CAdDataGDTInsert;
import com.meltezo.adsdkgroup.model.splash.CAdDataGdtSplash;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;
import com.meltezo.adsdkgroup.model.video.CAdVideoGdtReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsFull;
import com.meltezo.adsdkgroup.model.video.CAdVideoKsReward;
import com.meltezo.adsdkgroup.model.video.CAdVideoTTReward;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.ad.AdRepeatChecker;
import app.request.AdLoadCallback;
import app.request.ResultCallback;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** AdSdkManager as the app calls it: network init, one load per ad format by type code, repeat check, error report. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkManagerTest {
    private final AdSdkManager manager = AdSdkManager.getInstance();
    private Activity activity;
    private MockWebServer stats;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        stats = new MockWebServer();
        stats.start();
        Pref.edit().putString(HitProperty.KEY_HIT_URL, stats.url("/hit").toString()).commit();
        manager.init3(app, app, "official", 1, "cloud", false, false);
        manager.setUserProperty(new UserProperty.Builder().setProduct("cloud").build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        stats.shutdown();
    }

    private static BaseAdRequestConfig config(int adType) {
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdType(adType);
        config.setPosId("7001");
        return config;
    }

    interface Load<T> {
        void run(BaseAdRequestConfig config, AdLoadCallback<T> callback);
    }

    /** What the callback got: the ad, or the failure message. */
    private static <T> Object load(Load<T> load, int adType) {
        Object[] result = new Object[1];
        load.run(config(adType), new AdLoadCallback<T>() {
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

    private Object ad(int adType) {
        return load((Load<CAdData>) (c, cb) -> manager.loadAd(activity, c, cb), adType);
    }

    private Object video(int adType) {
        return load((Load<CAdVideoData>) (c, cb) -> manager.loadRewardVideo(activity, c, cb), adType);
    }

    @Test
    public void initReportsTheNetworksResult() {
        String[] result = new String[2];
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String note) {
                result[1] = note;
            }
        };
        manager.initTt("5001", callback);
        assertEquals("ok", result[0]);
        manager.initTt("", callback);
        assertTrue(result[1], result[1].startsWith("sdk ttinit fail"));
    }

    @Test
    public void feed() {
        assertTrue(ad(1002) instanceof CAdDataTTFeed);
    }

    @Test
    public void draw() {
        assertTrue(ad(1005) instanceof CAdDataTTDraw);
    }

    @Test
    public void template() {
        assertTrue(ad(1014) instanceof CAdDataTTTemplate);
    }

    @Test
    public void banner() {
        assertTrue(ad(1068) instanceof CAdDataGdtBanner);
    }

    @Test
    public void interstitial() {
        assertTrue(ad(1062) instanceof CAdDataGDTInsert);
    }

    @Test
    public void rewardVideoByPlainAndExtendedCodes() {
        assertTrue(video(1018) instanceof CAdVideoKsReward);
        assertTrue(video(10031) instanceof CAdVideoTTReward);
        assertTrue(video(100801) instanceof CAdVideoGdtReward);
    }

    @Test
    public void fullScreenVideo() {
        Object ad = load((Load<CAdVideoData>) (c, cb) -> manager.loadFullScreenVideo(activity, c, cb), 1019);
        assertTrue(ad instanceof CAdVideoKsFull);
    }

    @Test
    public void splash() {
        Object ad = load((Load<com.meltezo.adsdkgroup.model.splash.CAdSplashData>) (c, cb) -> manager.loadSplash(activity, c, cb), 1006);
        assertTrue(ad instanceof CAdDataGdtSplash);
    }

    @Test
    public void unknownTypeFails() {
        assertEquals("adType:1234not found in this method", ad(1234));
        assertEquals("fullscreen type:1234 adType:123401 not found in this method",
                load((Load<CAdVideoData>) (c, cb) -> manager.loadFullScreenVideo(activity, c, cb), 123401));
    }

    @Test
    public void aRequestIdSeenAgainIsAReportedRepeat() throws Exception {
        CAdVideoData ad = (CAdVideoData) video(1008);
        RewardVideoAD entity = (RewardVideoAD) ad.getAdEntity();
        assertFalse(AdRepeatChecker.isRewardRepeat(entity, ad.getConfig()));
        assertTrue(AdRepeatChecker.isRewardRepeat(entity, ad.getConfig()));
        JSONObject hit = nextHit("extend3");
        assertEquals(entity.getExtraInfo().get("request_id"), hit.getString("extend3"));
    }

    @Test
    public void aRepeatOutsideTheCapIsNotOne() {
        AdConfigData.getInstance().getConfig().maxrSetNum = 2;
        CAdVideoData first = (CAdVideoData) video(1008);
        for (int i = 0; i < 3; i++) {
            AdRepeatChecker.isRewardRepeat((RewardVideoAD) ((CAdVideoData) video(1008)).getAdEntity(), first.getConfig());
        }
        assertFalse(AdRepeatChecker.isRewardRepeat((RewardVideoAD) first.getAdEntity(), first.getConfig()));
        AdConfigData.getInstance().getConfig().maxrSetNum = 200;
    }

    @Test
    public void errorReportSendsTheErrorsFields() throws Exception {
        AdErrorReporter.reportAdError(RuntimeEnvironment.getApplication(), MidErType.NmError, "cloud", "slot", "cpp",
                "1018", "1.0", "15", "official", "detail");
        JSONObject hit = nextHit("extend5");
        assertEquals("au_nm_er", hit.getString("ad_action"));
        assertEquals(MidErType.NmError.getDesc(), hit.getString("extend1"));
        assertEquals("slot", hit.getString("extend2"));
        assertEquals("detail", hit.getString("extend5"));
        assertEquals("official", hit.getString("channel"));
        assertEquals(manager.getVersion(), hit.getString("sdk_version"));
    }

    @Test
    public void biddingReportsSendTheBidResult() throws Exception {
        CAdVideoData baidu = (CAdVideoData) video(1099);
        baidu.getConfig().getAdExt().ecpm = 12.5;
        BaiduBaseReportService.bdLost((com.baidu.mobads.sdk.api.RewardVideoAd) baidu.getAdEntity(), baidu, "lost");
        JSONObject hit = nextHit("extend6");
        assertEquals("failBid", hit.getString("ad_page"));
        assertEquals(1250, hit.getInt("extend4"));
        CAdVideoData sigmob = (CAdVideoData) video(1094);
        sigmob.getConfig().getAdExt().ecpm = 8.0;
        SegmbRspService.segWin(sigmob);
        hit = nextHit("extend1");
        assertEquals("segbid_rsp", hit.getString("ad_action"));
        assertEquals(800.0, hit.getDouble("extend1"), 0.001);
    }

    /** The next hit the stat server got that has the key (the request hits come first). */
    private JSONObject nextHit(String key) throws Exception {
        for (RecordedRequest r; (r = stats.takeRequest(30, TimeUnit.SECONDS)) != null; ) {
            JSONObject hit = new JSONObject(r.getBody().readUtf8());
            if (hit.has(key)) return hit;
        }
        throw new AssertionError("no hit with " + key);
    }
}
