package com.elravo.dai.biz.exload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elravo.api.IDAICallback;
import com.elravo.api.IDAIService;
import com.elravo.api.RequestInfo;
import com.elravo.dai.NoahDAIManager;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.InsuranceAdCache;
import com.elravo.sdk.business.cache.InsuranceHelper;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.dai.DaiManager;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExloadComputerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final IDAIService tmallService = NoahDAIManager.getInstance().getDAIService();

    @After
    public void tearDown() {
        NoahDAIManager.getInstance().setDAIService(tmallService);
    }

    private BaseAdAdapter ad(AdTask task, String pid, double price) throws Exception {
        AdnInfo info = new AdnInfo(new org.json.JSONObject().put("adn_id", 18).put("placement_id", pid).put("price", price));
        return new BaseAdAdapter(new AdnProduct(info), task) {
            @Override
            public int getAdType() {
                return 1;
            }

            @Override
            public void destroy() {
            }
        };
    }

    private static String describe(List<InsuranceAdCache.DistributeItem> items) {
        StringBuilder sb = new StringBuilder();
        for (InsuranceAdCache.DistributeItem item : items) {
            sb.append(item.pid).append('x').append(item.sendCount).append(' ');
        }
        return sb.toString().trim();
    }

    /** With its model not registered the distribution is the plain one; with a registered model it is the model's. */
    @Test
    public void distributesByTheModelWhenItIsRegistered() throws Exception {
        AdEngine engine = new AdEngine(app, new org.json.JSONObject().put("global_config", new org.json.JSONObject()
                .put("dai_exload_enable", 1)
                .put("dai_model_info", "[{\"name\":\"exload_v1\",\"scene\":\"exload\"}]")));
        AdTask task = new AdTask(engine, "slot1", 1, new RequestInfo());
        List<BaseAdAdapter> ads = List.of(ad(task, "p1", 300), ad(task, "p2", 200));
        NoahDAIManager.getInstance().init();
        List<List<InsuranceAdCache.DistributeItem>> results = new ArrayList<>();
        InsuranceHelper.InsuranceCallback callback = results::add;

        DaiManager.getInstance().getInsuranceService().distribute(task, new ArrayList<>(ads), new ArrayList<>(ads), callback);
        assertEquals(describe(InsuranceHelper.buildSendList(task, new ArrayList<>(ads), new ArrayList<>(ads))),
                describe(results.get(0)));

        final Map<String, Object> seenInput = new HashMap<>();
        NoahDAIManager.getInstance().setDAIService(new IDAIService() {
            @Override
            public boolean isModelRegistered(String modelName) {
                return "exload_v1".equals(modelName);
            }

            @Override
            public void runCompute(String modelName, Map<String, Object> input, IDAICallback cb) {
                seenInput.putAll(input);
                JSONArray pids = new JSONArray();
                pids.add(new JSONObject().fluentPut("is_success", true).fluentPut("pid", "p2").fluentPut("ex_num", 3)
                        .fluentPut("supportMultiLoad", false).fluentPut("ex_model_score", "0.8"));
                Map<String, Object> out = new HashMap<>();
                out.put("adn_pid_list", pids);
                out.put("model_cost", "4");
                cb.onResult(modelName, true, out);
            }
        });
        DaiManager.getInstance().getInsuranceService().distribute(task, new ArrayList<>(ads), new ArrayList<>(ads), callback);
        assertEquals("p2x3", describe(results.get(1)));
        assertTrue(String.valueOf(seenInput.get("adn_pid_list")).contains("\"pid\":\"p1\""));
    }
}
