package com.elravo.sdk.business.fetchad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elravo.adn.px.PxRewardedVideoAdn;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.ad.RewardAd;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.fetchad.ssp.FetchAdExecutorTest;
import com.elravo.sdk.business.negative.NegativeFileStorage;
import com.elravo.sdk.business.negative.NegativeManager;
import com.elravo.sdk.business.negative.model.setting.storage.bean.DislikeParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFiltersTest {

    private static BaseAdAdapter load(AdEngine engine, String slot) throws Exception {
        RequestInfo info = new RequestInfo();
        info.enableNegativeInfo = true;
        return (BaseAdAdapter) ((List<?>) FetchAdExecutorTest.fetch(engine, slot, 1, info)).get(0);
    }

    /** Loads a native slot, shows (or dislikes) its winner, the ad of price 30, and gives the next winner's price. */
    private static double nextWinnerAfter(String slot, String slotConfigs, String adnConfigs, boolean dislike) throws Exception {
        PxRewardedVideoAdn.silent = false;
        AdEngine engine = FetchAdExecutorTest.engine(slot, 1, slotConfigs, adnConfigs);
        BaseAdAdapter winner = load(engine, slot);
        assertEquals(30.0, winner.getPrice(), 0);
        if (dislike) {
            DislikeParams params = new DislikeParams();
            params.disLikeId = 1;
            params.adTask = winner.getAdTask();
            params.adSource = NegativeFileStorage.buildAdMd5(winner);
            params.effectiveTime = 3_600_000L;
            NegativeManager.INSTANCE.onDisLikeClick(winner, params);
            File rules = new File(engine.getAppContext().getFilesDir(), "noah_ads/ad_type");
            for (int i = 0; i < 200 && rules.length() == 0; i++) {
                Thread.sleep(10);
            }
            Thread.sleep(50); // the rule file is written, then its cached copy dropped

        } else {
            new RewardAd(winner).show();
            shadowOf(Looper.getMainLooper()).idle(); // the show (and its repeat and show records) before the next load
        }
        return load(engine, slot).getPrice();
    }

    @Test
    public void aPlacementShownUpToItsDailyCapIsNotRequested() throws Exception {
        assertEquals(10.0, nextWinnerAfter("cap", "'x':0", ",'impression_limit_daily':1", false), 0);
    }

    @Test
    public void aPlacementWithinItsShowIntervalIsNotRequested() throws Exception {
        assertEquals(10.0, nextWinnerAfter("interval", "'x':0", ",'impression_period':3600", false), 0);
    }

    @Test
    public void aRepeatedAdIsDropped() throws Exception {
        assertEquals(10.0, nextWinnerAfter("repeat", "'ad_repeated_strategy':'{\"interval\":3600,\"limit\":1}',"
                + "'sdk_configs':{'noah_repeatedad_switch':1,'noah_repeatedad_video':1,"
                + "'noah_repeatedad_element':'{\"default\":\"2\"}'}", ",'ad_type':1", false), 0);
    }

    @Test
    public void aDislikedAdIsDropped() throws Exception {
        assertEquals(10.0, nextWinnerAfter("dislike", "'x':0", "", true), 0);
    }
}
