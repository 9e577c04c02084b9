package com.meltezo.adsdkgroup.model.cache.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.android.base.helper.Pref;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adsdkgroup.config.AdConfigData;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.hit.HitProperty;
import com.meltezo.adsdkgroup.hit.UserProperty;
import com.meltezo.adsdkgroup.model.cache.bidding.baidu.BaiduBaseReportService;
import com.meltezo.adsdkgroup.model.cache.bidding.sig.SegmbRspService;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import ads.util.AdSdkManager;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The Baidu and Sigmob bidding reports: built from the winner's bid, sent to the stat server (local). */
@RunWith(RobolectricTestRunner.class)
public class BiddingReportsTest {
    private final MockWebServer stats = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        stats.start(InetAddress.getByName("127.0.0.1"), 0);
        Pref.edit().putString(HitProperty.KEY_HIT_URL, stats.url("/hit").toString()).commit();
        AdSdkManager.getInstance().setUserProperty(new UserProperty.Builder().setProduct("cloud").build());
    }

    @After
    public void tearDown() throws Exception {
        AdConfigData.getInstance().getConfig().gdtBidPos = null;
        stats.shutdown();
    }

    private static CAdVideoData winner(int adType, String posId, double ecpm) {
        BaseAdRequestConfig config = new BaseAdRequestConfig();
        config.setAdType(adType);
        config.setPosId(posId);
        config.getAdExt().ecpm = ecpm;
        return new CAdVideoData(config);
    }

    private JSONObject nextHit() throws Exception {
        RecordedRequest request = stats.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        return new JSONObject(request.getBody().readUtf8());
    }

    @Test
    public void baiduLossReportCarriesTheWinnersPriceInCents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaiduBaseReportService.bdLost(new RewardVideoAd(app, "bd-pos", null), winner(1093, "win-pos", 2.5), "lost");

        JSONObject hit = nextHit();
        assertEquals("failBid", hit.getString("ad_page"));
        assertEquals(250, hit.getInt("extend4"));
        JSONObject info = new JSONObject(hit.getString("extend6"));
        assertEquals(250, info.getInt("ecpm"));
        assertEquals("203", info.getString("reason"));
        assertEquals(1, info.getInt("bid_t"));
    }

    @Test
    public void sigmobLossReportGoesOnlyWhenSigmobLost() throws Exception {
        BidConfigObj sigmob = new BidConfigObj();
        sigmob.setAdType(1094);
        sigmob.setPosId("sig-pos");
        AdConfigData.getInstance().getConfig().gdtBidPos = Collections.singletonList(sigmob);

        SegmbRspService.segLose(winner(1094, "sig-won", 3.0));
        SegmbRspService.segLose(winner(1093, "win-pos", 1.2));

        JSONObject hit = nextHit();
        assertEquals("segbid_rsp", hit.getString("ad_action"));
        assertEquals("win-pos", hit.getString("pos_id"));
        assertEquals(1.2, hit.getDouble("extend3"), 0.001);
    }
}
