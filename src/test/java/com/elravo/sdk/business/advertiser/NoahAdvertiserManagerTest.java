package com.elravo.sdk.business.advertiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elravo.api.IDAICallback;
import com.elravo.api.IDAIService;
import com.elravo.api.RequestInfo;
import com.elravo.dai.NoahDAIManager;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NoahAdvertiserManagerTest {

    private final IDAIService tmallService = NoahDAIManager.getInstance().getDAIService();

    @After
    public void tearDown() {
        NoahDAIManager.getInstance().setDAIService(tmallService);
    }

    private static BaseAdAdapter ad(AdTask task, int adnId, String pid, String title) throws Exception {
        AdnProduct product = new AdnProduct(new AdnInfo(new org.json.JSONObject().put("adn_id", adnId).put("placement_id", pid)));
        product.put(AdnProduct.KEY_TITLE, title);
        return new BaseAdAdapter(product, task) {
            @Override
            public int getAdType() {
                return 1;
            }

            @Override
            public void destroy() {
            }
        };
    }

    /** The advertisers the model finds in a task's ads are kept for its Huichuan slot and taken once. */
    @Test
    public void keepsTheModelsAdvertisersForTheHuichuanSlotUntilTaken() throws Exception {
        AdEngine engine = new AdEngine(RuntimeEnvironment.getApplication(), new org.json.JSONObject().put("global_config",
                new org.json.JSONObject().put("dai_advertiser_enable", 1)
                        .put("dai_model_info", "[{\"name\":\"adv_v1\",\"scene\":\"entity_extract\"}]")));
        NoahDAIManager.getInstance().init();
        NoahDAIManager.getInstance().setDAIService(new IDAIService() {
            @Override
            public boolean isModelRegistered(String modelName) {
                return "adv_v1".equals(modelName);
            }

            @Override
            public void runCompute(String modelName, Map<String, Object> input, IDAICallback callback) {
                JSONArray result = new JSONArray();
                for (Object o : JSON.parseArray((String) input.get("material_info"))) {
                    JSONObject material = (JSONObject) o;
                    result.add(new JSONObject().fluentPut("ad_id", material.getString("ad_id"))
                            .fluentPut("adn_id", material.getString("adn_id"))
                            .fluentPut("cache_session_id", material.getString("cache_session_id"))
                            .fluentPut("advertiser", "brand of " + material.getString("content")));
                }
                Map<String, Object> out = new HashMap<>();
                out.put("pred_result", result);
                callback.onResult(modelName, true, out);
            }
        });
        AdTask task = new AdTask(engine, "slot1", 1, new RequestInfo());
        List<BaseAdAdapter> ads = List.of(ad(task, 18, "p2", "Tea shop"), ad(task, 1, "hc1", "Shoe store"));
        NoahAdvertiserManager manager = NoahAdvertiserManager.getInstance();

        String hcSlotId = manager.getHcSlotId(ads);
        manager.getAndCacheAdvertiserInfo(task, hcSlotId, ads);

        JSONArray taken = JSON.parseArray(manager.takeCacheAdvertisersByHcSlotId("scene1", "hc1"));
        assertEquals("brand of Tea shop|brand of Shoe store",
                taken.getJSONObject(0).getString("advertiser") + "|" + taken.getJSONObject(1).getString("advertiser"));
        assertNull(manager.takeCacheAdvertisersByHcSlotId("scene1", "hc1"));
    }
}
