/*
 * Holds per-adsId lists of shake configs parsed from server JSON and lets callers select one for a
 * request's parameters through RemoteParamsHelper; each instance keeps its own map.
 */
package com.elravo.sdk.business.cache;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 摇一摇配置缓存
 */
public class ShakeConfigCache {

    private static final String TAG = "AdRemoteShakeService";

    // key: adsId
    private final Map<String, List<JSONObject>> shakeConfigMap = new ConcurrentHashMap<>();

    /**
     * A null list is ignored; updateShakeConfig always passes a list, possibly empty.
     */
    private void saveConfigs(String adsId, @Nullable List<JSONObject> configs) {
        if (configs != null) {
            shakeConfigMap.put(adsId, configs);
        }
    }

    /**
     * 根据广告请求，选出匹配的摇一摇配置
     *
     * @param adsId ads_id
     * @return 符合条件的一条摇一摇配置
     */
    @Nullable
    public String selectAds(String adsId, Map<String, String> dpLimitParams) {

        // The list is null for an adsId never updated; the choice among configs is left entirely
        // to RemoteParamsHelper.
        List<JSONObject> configs = shakeConfigMap.get(adsId);
        return RemoteParamsHelper.selectConfigValue(configs, dpLimitParams);
    }

    /**
     * 解析接口返回的摇一摇配置列表
     *
     * @param configJson 服务端返回的策略
     */
    public void updateShakeConfig(String adsId, @Nullable JSONObject configJson) {
        // Only JSON objects under interaction_configs.shaking are kept; non-object array items are
        // skipped.
        List<JSONObject> configList = new ArrayList();
        if (configJson != null) {
            JSONObject interactionConfigJson = configJson.optJSONObject("interaction_configs");
            if (interactionConfigJson != null) {
                JSONArray accidentTouchConfigJson = interactionConfigJson.optJSONArray("shaking");
                if (accidentTouchConfigJson != null && accidentTouchConfigJson.length() > 0) {
                    for (int i = 0; i < accidentTouchConfigJson.length(); i++) {
                        JSONObject configItemJson = accidentTouchConfigJson.optJSONObject(i);
                        if (configItemJson != null) {
                            configList.add(configItemJson);
                        }
                    }
                }
            }
        }
        // Saved even when empty, so a null, incomplete or empty configJson replaces earlier
        // configs for this adsId with none.
        saveConfigs(adsId, configList);
    }

}
