package com.elravo.sdk.business.fetchad.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elravo.adn.px.PxRewardedVideoAdn;
import com.elravo.api.AdError;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.FetchAdCallback;
import com.elravo.sdk.util.ThreadUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FetchAdExecutorTest {
    
    /** A slot of two parallel levels, one ad of price 10 and one of 30 (each with adnConfigs), through the test's adn 5. */
    public static AdEngine engine(String slot, int adType, String slotConfigs, String adnConfigs) throws Exception {
        String level = "{'adn_node_type':2,'level_node_type':2,'priority':1,'level_id':%d,"
                + "'adns':[{'adn_id':5,'placement_id':'p%d','api_type':6,'use_config_price':1,'price':%d" + adnConfigs + "}]}";
        return new AdEngine(RuntimeEnvironment.getApplication(), new JSONObject("{'slot_configs':[{'slot_key':'" + slot
                + "','ad_type':" + adType + "," + slotConfigs + ",'mediations':["
                + String.format(level, 1, 10, 10) + "," + String.format(level, 2, 30, 30) + "]}]}"));
    }

    static AdEngine engine(String slot, String sdkConfigs) throws Exception {
        return engine(slot, 6, "'sdk_configs':{'fetch_ad_timeout':300," + sdkConfigs + "}", "");
    }

    static Object fetch(AdEngine engine, String slot) throws Exception {
        return fetch(engine, slot, 6, new RequestInfo());
    }

    /** Runs a task of the slot and gives the ads it fetched or its error. */
    public static Object fetch(AdEngine engine, String slot, int adType, RequestInfo info) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTask task = new AdTask(engine, slot, adType, info);
        task.setActivity(activity);
        final Object[] result = new Object[1];
        new FetchAdExecutor(task, new FetchAdCallback() {
            @Override
            public void onAdsFetched(AdTask adTask, List<BaseAdAdapter> adapters) {
                result[0] = adapters;
            }

            @Override
            public void onFetchError(AdTask adTask, AdError error) {
                result[0] = error;
            }
        }).execute();
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return result[0];
    }

    /** Loads the slot (its two ADNs answer), waits for the leftovers to be cached and gives the winner. */
    static BaseAdAdapter loadAndCache(AdEngine engine, String slot) throws Exception {
        PxRewardedVideoAdn.silent = false;
        List<?> ads = (List<?>) fetch(engine, slot);
        CountDownLatch cached = new CountDownLatch(1);
        ThreadUtil.post(ThreadUtil.THREAD_WORK, cached::countDown);
        cached.await(5, TimeUnit.SECONDS);
        PxRewardedVideoAdn.silent = true;
        assertEquals(1, ads.size());
        return (BaseAdAdapter) ads.get(0);
    }

    @Test
    public void theHigherPricedAdWinsAndTheOtherIsServedFromTheCacheToTheNextTask() throws Exception {
        AdEngine engine = engine("load", "'noah_extral_switch':3");
        assertEquals(30.0, loadAndCache(engine, "load").getPrice(), 0);
        List<?> next = (List<?>) fetch(engine, "load");
        assertEquals(10.0, ((BaseAdAdapter) next.get(0)).getPrice(), 0);
    }

    @Test
    public void anExpiredCachedAdIsDropped() throws Exception {
        AdEngine engine = engine("expiry", "'noah_extral_switch':3");
        loadAndCache(engine, "expiry");
        for (BaseAdAdapter adapter : PxRewardedVideoAdn.made) {
            adapter.getAdData().put(AdnProduct.KEY_CACHE_TIMESTAMP, System.currentTimeMillis() - 3_600_000L);
        }
        assertSame(AdError.NO_FILL, fetch(engine, "expiry"));
    }

    @Test
    public void serialLevelsGoPastANoFillAndStopAtTheFirstThatFills() throws Exception {
        String level = "{'adn_node_type':1,'level_node_type':1,'priority':%d,'level_id':%d,"
                + "'adns':[{'adn_id':5,'placement_id':'s%d','api_type':6,'use_config_price':1,'price':%d}]}";
        AdEngine engine = new AdEngine(RuntimeEnvironment.getApplication(), new JSONObject("{'slot_configs':[{"
                + "'slot_key':'serial','ad_type':6,'mediations':[" + String.format(level, 1, 1, 0, 0) + ","
                + String.format(level, 2, 2, 10, 10) + "," + String.format(level, 3, 3, 30, 30) + "]}]}"));
        PxRewardedVideoAdn.silent = false;
        PxRewardedVideoAdn.made.clear();
        assertEquals(10.0, ((BaseAdAdapter) ((List<?>) fetch(engine, "serial")).get(0)).getPrice(), 0);
        assertEquals(1, PxRewardedVideoAdn.made.size());
    }

    @Test
    public void aTimeoutWithNothingLoadedIsNoFill() throws Exception {
        PxRewardedVideoAdn.silent = true;
        assertSame(AdError.NO_FILL, fetch(engine("timeout", "'x':0"), "timeout"));
    }
}
