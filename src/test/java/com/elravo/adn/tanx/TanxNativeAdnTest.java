package com.elravo.adn.tanx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elravo.api.AdError;
import com.elravo.api.RequestInfo;
import com.elravo.sdk.business.ad.AdCtaHelper;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.AdnCreator;
import com.elravo.sdk.business.adn.BaseAdn;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdnLoadListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A Tanx native ad as the mediation SDK loads it: AdnCreator makes TanxNativeAdn, the Tanx stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class TanxNativeAdnTest {

    @Test
    public void aTanxLevelLoadsNativeAdsWithTheCtaOfAdCtaHelper() throws Exception {
        new AdEngine(RuntimeEnvironment.getApplication(), null);
        AdTask task = new AdTask(AdEngine.getInstance(), "slot-tanx", 1, new RequestInfo());
        AdnInfo info = new AdnInfo(new JSONObject().put("adn_id", 18).put("placement_id", "tanx-pid").put("api_type", 1).put("ad_cnt", 2));
        info.setSlotKey(task.getSlotKey());

        BaseAdn adn = AdnCreator.createAdnInstance(info, task);
        assertTrue(String.valueOf(adn), adn instanceof TanxNativeAdn);
        final List<Object> result = new ArrayList<>();
        adn.loadAd(new AdnLoadListener() {
            @Override
            public void onLoadSuccess(AdTask adTask, List<BaseAdAdapter> adapters) {
                result.add(adapters);
            }

            @Override
            public void onLoadFailed(AdTask adTask, AdnController controller, AdError error) {
                result.add("failed: " + error);
            }
        });
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertFalse(result.isEmpty());
        assertTrue(String.valueOf(result.get(0)), result.get(0) instanceof List);
        List<BaseAdAdapter> adapters = adn.getAdAdapters();
        assertEquals(2, adapters.size());
        AdnProduct product = adapters.get(0).getAdData();
        assertTrue(adapters.get(0) instanceof TanxAdContainerAdapter);
        assertEquals(AdCtaHelper.getCtaTextByDownloadFlag("slot-tanx", false), product.getCallToAction());
    }
}
