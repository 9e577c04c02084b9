/*
 * Keeps per-slot big banner rules taken from the interaction_configs.big_banner array of a config
 * response and answers lookups against them through RemoteParamsHelper.selectConfigValue. Each
 * parse replaces the slot's list. A null or rule-less response stores an empty list, so later
 * matchConfig calls for that slot return null.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRemoteBigBannerService {
    private static final String TAG = "AdRemoteExTaService";

    private final Map<String, List<JSONObject>> bigBannerConfigs = new ConcurrentHashMap<>();

    private void putConfigs(String slotKey, @Nullable List<JSONObject> list) {
        // parseBigBannerConfig always passes a list, so every parse replaces the slot's previous
        // rules.
        if (list != null) {
            bigBannerConfigs.put(slotKey, list);
        }
    }

    public void parseBigBannerConfig(String slotKey, @Nullable JSONObject data) {
        List<JSONObject> rules = new ArrayList<>();

        if (data != null) {

            JSONObject interactionsConfigs = data.optJSONObject("interaction_configs");
            if (interactionsConfigs != null) {
                JSONArray bigBusinessConfigs = interactionsConfigs.optJSONArray("big_banner");
                if (bigBusinessConfigs != null && bigBusinessConfigs.length() > 0) {
                    for (int i = 0; i < bigBusinessConfigs.length(); i++) {
                        JSONObject discount = bigBusinessConfigs.optJSONObject(i);
                        // Array items that are not JSON objects are skipped, so the remaining
                        // rules keep their relative order.
                        if (discount != null) {
                            rules.add(discount);
                        }
                    }
                }
            }
        }

        putConfigs(slotKey, rules);
    }

    @Nullable
    public String matchConfig(String slotKey, Map<String, String> params) {
        List<JSONObject> ruleList = bigBannerConfigs.get(slotKey);

        return RemoteParamsHelper.selectConfigValue(ruleList, params);
    }
}
