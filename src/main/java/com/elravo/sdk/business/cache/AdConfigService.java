/*
 * Holds the SDK's remote ad configuration as one shared instance. fetchConfig runs on a worker
 * thread and sends a config request. On success, parseConfigResponse extracts the data object,
 * which is handed to the black list, shake, scroll, price discount and big banner caches, and then
 * through onConfigFetched to applyConfig. applyConfig stores the global, per-slot and context
 * sections, the version, the label and the key-value pairs in fields that the getters read later.
 * The configDisabled flag makes the value getters, except getSlotConfig and queryRemote, return
 * null without erasing stored data.
 */
package com.elravo.sdk.business.cache;

import android.content.SharedPreferences;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.SdkDebugEnvoy;
import com.elravo.external.newsharedpreferences.PreferencesHelper;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.ConfigRequestBuilder;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.common.net.request.NetCallback;
import com.elravo.sdk.common.net.request.NetErrorException;
import com.elravo.sdk.common.net.request.NetRequest;
import com.elravo.sdk.common.net.request.NetRequestBuilder;
import com.elravo.sdk.common.net.request.NetResponse;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigService {
    private static final String TAG = "AdConfigService";
    private static final String EMPTY_KEY_B = "";

    /**
     * The holder class is only initialized on the first getInstance call, so the instance is
     * created lazily and exactly once by the JVM's class initialization.
     */
    private static class SingletonHolder {
        static AdConfigService INSTANCE = new AdConfigService();
    }

    public static AdConfigService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Replaced only when a response carries a global_config object, so it stays null until the
     * first such response or after clear.
     */
    @Nullable
    private JSONObject globalConfig;
    /**
     * Maps a slot key to the slot entry whose slot_key matched the task that fetched it. The
     * concurrent map lets getters read while applyConfig puts entries without a shared lock.
     */
    @NonNull
    private final ConcurrentHashMap<String, JSONObject> slotConfigs = new ConcurrentHashMap<>();
    ScrollConfigCache switchService = new ScrollConfigCache();
    ShakeConfigCache styleService = new ShakeConfigCache();
    AdRemotePriceDiscountService discountService = new AdRemotePriceDiscountService();
    AdRemoteBigBannerService pixelService = new AdRemoteBigBannerService();

    @Nullable
    private JSONObject contextData;
    @Nullable
    private JSONObject kvPairs;
    /**
     * May be null even after a fetch; getRealtimeKvPairs then reloads it from the copy persisted
     * by saveRealtimeConfig.
     */
    private JSONObject realtimeKvPairs;
    @Nullable
    private String version;
    @Nullable
    private String dmpLabel;

    AdRemoteBlackListService blackListService = new AdRemoteBlackListService();
    /**
     * True when the realtime config is switched off; set by loadRealtimeSwitch or
     * setConfigDisabled and checked by most getters and by onConfigFetched.
     */
    private boolean configDisabled;

    private AdConfigService() {
    }

    /**
     * Writes the JSON text, or an empty string when null. A response without realtime pairs
     * therefore overwrites any previously persisted value. apply() commits asynchronously.
     */
    private void saveRealtimeConfig(JSONObject realtimeConfig) {
        SharedPreferences.Editor edit = PreferencesHelper.getSharedPreferences(AdEngine.getApplicationContext(), "").edit();
        edit.putString("", realtimeConfig != null ? realtimeConfig.toString() : "");
        edit.apply();
    }

    /**
     * Returns the data object only when the HTTP status is 200, the body reads as non-empty text,
     * it parses as JSON, code is 0 and msg matches EMPTY_KEY_B. Every other case returns null,
     * including a body read that throws, which is logged and treated as empty, and a reply without
     * a data object.
     */
    @Nullable
    final JSONObject parseConfigResponse(@NonNull NetResponse response) {
        if (response.getStatusCode() != 200) {
            return null;
        }

        String configJsonString = null;
        try {
            configJsonString = response.getBody().readString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (StringUtil.isEmpty(configJsonString)) {
            return null;
        }

        try {
            JSONObject rootObject = new JSONObject(configJsonString);

            int code = rootObject.optInt("code", -1);
            if (code != 0) {
                return null;
            }
            String msg = rootObject.optString("msg", "");
            if (!EMPTY_KEY_B.equals(msg)) {
                return null;
            }
            return rootObject.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A value of 0 disables the config; any other value, including the default 1 when the key is
     * absent, enables it and overrides an earlier setConfigDisabled(true).
     */
    final void loadRealtimeSwitch() {
        int realTimeConfig = AdContextHolder.getAdContext().getSdkConfig().getIntConfig("noah_real_time_config", 1);
        configDisabled = realTimeConfig == 0;
    }

    @NonNull
    private NetRequest createConfigRequest(AdTask task, @NonNull String configUrl, String from) {
        // A non-empty debug URL on the task's request info takes precedence over the configured
        // realtime URL.
        String url = task.getRequestInfo().debugFetchConfigRealTimeUrl;
        if (StringUtil.isNotEmpty(url)) {
            configUrl = url;
        }
        ConfigRequestBuilder requestBuilder = new ConfigRequestBuilder(task, null);

        return requestBuilder.buildRequest(configUrl, false, from, true);
    }

    @Nullable
    private JSONObject readPersistedRealtimeConfig() {
        SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(AdEngine.getApplicationContext(), "");
        String configJsonString = sharedPreferences.getString("", "");

        try {
            if (StringUtil.isNotEmpty(configJsonString)) {
                return new JSONObject(configJsonString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes blocked adapters from the given list in place and returns the removed ones.
     */
    public List<BaseAdAdapter> removeBlockedAdns(@NonNull List<BaseAdAdapter> baseAdAdapters) {
        return blackListService.removeBlocked(baseAdAdapters);
    }

    /**
     * Returns null for empty arguments, a disabled config or an unknown slot. optString returns an
     * empty string when only the key is missing, so callers can tell these cases apart.
     */
    public String getSlotConfigValue(String slotKey, String key) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(key)) {
            return null;
        }

        if (configDisabled) {
            return null;
        }

        JSONObject slotConfig = getSlotConfig(slotKey);
        if (slotConfig == null) {
            return null;
        } else {
            return slotConfig.optString(key);
        }
    }

    @Nullable
    public String getSlotSdkConfig(@NonNull String slotKey, @NonNull String sdkConfigKey) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(sdkConfigKey)) {
            return null;
        }

        if (configDisabled) {
            return null;
        }

        JSONObject slotConfig = getSlotConfig(slotKey);
        if (slotConfig == null) {
            return null;
        } else {
            // Per-SDK values sit in the slot entry's nested sdk_configs object; a slot without it
            // yields null rather than an empty string.
            JSONObject sdkConfigs = slotConfig.optJSONObject("sdk_configs");
            if (sdkConfigs == null) {
                return null;
            }

            return sdkConfigs.optString(sdkConfigKey);
        }
    }

    public void setConfigDisabled(boolean configDisabled) {
        this.configDisabled = configDisabled;
    }

    /**
     * Resets only the parsed sections. configDisabled, version, dmpLabel and the five rule caches
     * are kept, and realtimeKvPairs is reloaded from preferences on the next getRealtimeKvPairs
     * call.
     */
    public void clear() {
        slotConfigs.clear();
        globalConfig = null;
        contextData = null;
        kvPairs = null;
        realtimeKvPairs = null;
    }

    public void fetchConfig(@NonNull final AdTask task, final String fromWhere) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Outside debug mode, the switch is re-read before every request. In debug mode,
                // the flag keeps whatever setConfigDisabled or an earlier load set.
                if (!SdkDebugEnvoy.getInstance().isDebugEnable()) {
                    loadRealtimeSwitch();  //线上环境，时序固定在请求前
                }

                // The slot-level setting must equal 1 for the request to be sent; its default is
                // 1, so a slot with no such setting still fetches.
                boolean sRequestAuto = task.getAdContext().getSdkConfig().getSlotIntConfig(task.getSlotKey(), "", 1) == 1;
                if (!sRequestAuto) {
                    return;
                }

                final AdEngine adContext = task.getAdContext();
                String mCacheUrl = adContext.getSdkConfig().getRealtimeConfigUrl();
                // Reports a request start with result 0 and duration -1; the callbacks later
                // report -1 on failure and 1 on success with the elapsed time.
                WaStatsHelper.statConfigRequest(adContext, 0, -1L);
                new NetRequestBuilder().newCall(createConfigRequest(task, mCacheUrl, fromWhere)).enqueue(new NetCallback() {
                    @Override
                    public void onFailure(NetRequest request, NetErrorException exception) {
                        WaStatsHelper.statConfigRequest(adContext, -1, getRequestDuration(request));
                    }

                    @Override
                    public void onSuccess(NetResponse response) {
                        // 解析配置
                        JSONObject configJsonObject = parseConfigResponse(response);

                        // These five updates run even when parsing returned null. The black list,
                        // discount and big banner caches then store empty lists for the slot,
                        // dropping their earlier rules, while applyConfig is skipped and the
                        // stored sections are kept.
                        blackListService.loadBlackList(task.getSlotKey(), configJsonObject);
                        styleService.updateShakeConfig(task.getSlotKey(), configJsonObject);
                        switchService.updateHorizontalConfig(task.getSlotKey(), configJsonObject);
                        discountService.parsePriceDiscount(task.getSlotKey(), configJsonObject);
                        pixelService.parseBigBannerConfig(task.getSlotKey(), configJsonObject);
                        if (configJsonObject != null) {
                            onConfigFetched(task, response.getRequest(), configJsonObject);
                        }

                        WaStatsHelper.statConfigRequest(adContext, 1, getRequestDuration(response.getRequest()));
                    }
                });
            }
        });
    }

    /**
     * Measures from the key_start_time value in the request data, which must be a Long on the
     * uptimeMillis clock for the difference to mean elapsed time.
     */
    final long getRequestDuration(NetRequest request) {
        Object obj = request.getRequestData().get("key_start_time");
        long startTime = -1;
        if (obj instanceof Long) {
            startTime = (Long) obj;
        }
        return SystemClock.uptimeMillis() - startTime;
    }

    /**
     * When the config is disabled, the fetched data is dropped rather than stored. Re-enabling
     * later therefore exposes only what an earlier fetch stored, until the next fetch.
     */
    protected void onConfigFetched(AdTask task, NetRequest request, JSONObject config) {
        if (config != null && !configDisabled) {
            applyConfig(task.getSlotKey(), config);
        }
    }

    /**
     * Unlike the other getters, this ignores configDisabled and returns the stored slot entry as
     * is.
     */
    @Nullable
    public JSONObject getSlotConfig(String slotKey) {
        return slotConfigs.get(slotKey);
    }

    @Nullable
    public String getGlobalConfigValue(@NonNull String key) {
        // Returns null when no global section has arrived or the key is empty, and also while the
        // config is disabled.
        if (globalConfig != null && !StringUtil.isEmpty(key)) {
            if (configDisabled) {
                return null;
            }

            return globalConfig.optString(key);
        }

        return null;
    }

    /**
     * Returns null before any context_data has been applied or while disabled; otherwise a missing
     * key yields an empty string.
     */
    public String getContextValue(String key) {
        if (contextData == null) {
            return null;
        } else if (configDisabled) {
            return null;
        } else {
            return contextData.optString(key);
        }
    }

    public boolean isAdnBlocked(BaseAdAdapter baseAdAdapter) {
        return blackListService.isBlocked(baseAdAdapter);
    }

    @Nullable
    public String getVersion() {
        if (configDisabled) {
            return null;
        }

        return version;
    }

    @Nullable
    public String getDmpLabel() {
        if (configDisabled) {
            return null;
        }
        return dmpLabel;
    }

    @Nullable
    public JSONObject getKvPairs() {
        if (configDisabled) {
            return null;
        }

        return kvPairs;
    }

    /**
     * A null field, for example after clear or in a fresh process, is refilled once from shared
     * preferences and kept for later calls.
     */
    @Nullable
    public JSONObject getRealtimeKvPairs() {
        if (configDisabled) {
            return null;
        }

        if (realtimeKvPairs == null) {
            realtimeKvPairs = readPersistedRealtimeConfig();
        }

        return realtimeKvPairs;
    }

    /*应用远程返回的params键值对*/
    public void applyConfig(String slotKey, JSONObject configValue) {
        // The global and context sections and the version are replaced only when present, so older
        // values survive a partial response. The label and both key-value fields are overwritten
        // unconditionally; a response without kv_pairs, for instance, sets kvPairs to null.
        JSONObject tmpJsonObject = configValue.optJSONObject("global_config");
        if (tmpJsonObject != null) {
            globalConfig = tmpJsonObject;
        }

        JSONArray slotArray = configValue.optJSONArray("slot_configs");
        if (slotArray != null) {
            for (int i = 0; i < slotArray.length(); i++) {
                JSONObject slotJsonObject = slotArray.optJSONObject(i);
                // Only entries whose slot_key equals the requesting slot are stored. If several
                // match, the last one in the array wins, and entries for other slots are ignored.
                if (slotJsonObject != null && slotKey.equals(slotJsonObject.optString("slot_key"))) {
                    slotConfigs.put(slotKey, slotJsonObject);
                }
            }
        }

        tmpJsonObject = configValue.optJSONObject("context_data");
        if (tmpJsonObject != null) {
            contextData = tmpJsonObject;
        }

        // A missing key falls back to "2.0"; only a non-empty result replaces the stored version.
        String tmpVersionName = configValue.optString(EMPTY_KEY_B, "2.0");
        if (StringUtil.isNotEmpty(tmpVersionName)) {
            version = tmpVersionName;
        }

        dmpLabel = configValue.optString("dmp_label");

        //key/value是JSonObject
        kvPairs = configValue.optJSONObject("kv_pairs");

        // Persisted even when null, which stores an empty string and erases the earlier saved
        // pairs.
        realtimeKvPairs = configValue.optJSONObject("realtime_kv_pairs");
        saveRealtimeConfig(realtimeKvPairs);
    }

    @Nullable
    public String queryRemote(String slotKey, Map<String, String> params) {
        if (params != null) {
            int tag = StringUtil.parseInt(params.get("remoteTag"), -1);
            if (tag > 0) {
                if (tag == RemoteParamsHelper.STYLE_TAG) {
                    return styleService.selectAds(slotKey, params);
                }

                if (tag == RemoteParamsHelper.SWITCH_TAG) {
                    return switchService.selectAds(slotKey, params);
                }

                if (tag == RemoteParamsHelper.DISCOUNT_TAG) {
                    return discountService.matchConfig(slotKey, params);
                }

                if (tag == RemoteParamsHelper.PIXEL_TAG) {
                    return pixelService.matchConfig(slotKey, params);
                }
            }
        }

        return null;
    }

    @Nullable
    public String getAdnConfigValue(String slotKey, String key, int adnId) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(key)) {
            return null;
        }

        if (configDisabled) {
            return null;
        }

        JSONObject slotConfig = getSlotConfig(slotKey);
        if (slotConfig == null) {
            return null;
        }

        JSONArray adnConfig = slotConfig.optJSONArray("adn_config");
        if (adnConfig == null || adnConfig.length() <= 0) {
            return null;
        }

        for (int i = 0; i < adnConfig.length(); i++) {
            JSONObject adnJSON = adnConfig.optJSONObject(i);
            if (adnJSON != null) {
                if (adnJSON.optInt(EMPTY_KEY_B) == adnId) {
                    JSONObject otherAdnConfig = adnJSON.optJSONObject("config");
                    if (otherAdnConfig == null) {
                        return null;
                    } else {
                        return otherAdnConfig.optString(key);
                    }
                }
            }
        }

        return null;
    }
}
