/*
 * Caches per-slot price discount rules from the price_discount array of a config response and
 * resolves them through RemoteParamsHelper.selectConfigValue. parsePriceDiscount always replaces
 * the slot's rules, with an empty list when the response is null or has no such array.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRemotePriceDiscountService {
    private static final String TAG = "AdRemotePriceDiscountService";

    /**
     * key: slotKey，是某个Slot的配置规则
     * value: 从接口返回的折扣规则列表
     */
    private final Map<String, List<JSONObject>> discountConfigs = new ConcurrentHashMap<>();

    private void putConfigs(String slotKey, @Nullable List<JSONObject> list) {
        if (list != null) {
            discountConfigs.put(slotKey, list);
        }
    }

    @Nullable
    public String matchConfig(String slotKey, Map<String, String> params) {
        List<JSONObject> ruleList = discountConfigs.get(slotKey);

        return RemoteParamsHelper.selectConfigValue(ruleList, params);
    }

    public void parsePriceDiscount(String slotKey, @Nullable JSONObject data) {
        List<JSONObject> rules = new ArrayList<>();

        if (data != null) {
            JSONArray discountConfigs = data.optJSONArray("price_discount");
            if (discountConfigs != null && discountConfigs.length() > 0) {
                for (int i = 0; i < discountConfigs.length(); i++) {
                    // Array items that are not objects are dropped rather than stored as rules.
                    JSONObject discount = discountConfigs.optJSONObject(i);
                    if (discount != null) {
                        rules.add(discount);
                    }
                }
            }
        }

        putConfigs(slotKey, rules);
    }
}
