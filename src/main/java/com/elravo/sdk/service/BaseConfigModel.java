package com.elravo.sdk.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.NumberUtil;
import com.elravo.sdk.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The config that ServerConfig reads. This base holds the host's local config (the engine's local config JSON,
 * laid out like the server's: "global_config", "context_data", and "slot_configs" whose entries have
 * "slot_key", "ad_type", "mediations", "sdk_configs" and "adn_config"); ConfigModel and NoahConfigModel add the
 * server's stored config behind it. The two models name the same reads differently: each read answers under both
 * names (the first name falls back to the second, which reads the local config).
 */
public class BaseConfigModel {

    protected final Context mContext;
    protected final AdEngine mAdEngine;
    protected final HashMap<String, ArrayList<ServerConfig.KeyObserver>> keyObserverMap = new HashMap<>();
    protected final HashMap<String, ArrayList<ServerConfig.KeyObserver>> observers = keyObserverMap;
    @Nullable
    private final JSONObject localConfig;

    public BaseConfigModel(@NonNull Context context, @NonNull AdEngine adEngine) {
        this.mContext = context;
        this.mAdEngine = adEngine;
        this.localConfig = adEngine.getLocalConfig();
    }

    // the local config

    @Nullable
    private JSONObject localSlot(String slotKey) {
        JSONArray slots = localConfig == null ? null : localConfig.optJSONArray("slot_configs");
        if (slots == null || StringUtil.isEmpty(slotKey)) {
            return null;
        }
        for (int i = 0; i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            if (slot != null && slotKey.equals(slot.optString("slot_key"))) {
                return slot;
            }
        }
        return null;
    }

    @Nullable
    private static String valueOf(@Nullable JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    @Nullable
    public String getLocalGlobalConfig(String key) {
        return valueOf(localConfig == null ? null : localConfig.optJSONObject("global_config"), key);
    }

    @Nullable
    public String getLocalSlotConfig(String slotKey, String key) {
        return valueOf(localSlot(slotKey), key);
    }

    @Nullable
    public String getLocalSdkConfig(String slotKey, String key) {
        JSONObject slot = localSlot(slotKey);
        return valueOf(slot == null ? null : slot.optJSONObject("sdk_configs"), key);
    }

    @Nullable
    public String getLocalAdnConfig(String slotKey, String key, int adnId) {
        JSONObject slot = localSlot(slotKey);
        JSONArray adnConfigs = slot == null ? null : slot.optJSONArray("adn_config");
        if (adnConfigs != null) {
            for (int i = 0; i < adnConfigs.length(); i++) {
                JSONObject adn = adnConfigs.optJSONObject(i);
                if (adn != null && adn.optInt("adn_id", -1) == adnId) {
                    return valueOf(adn.optJSONObject("config"), key);
                }
            }
        }
        return null;
    }

    @Nullable
    public JSONArray getLocalMediations(String slotKey) {
        JSONObject slot = localSlot(slotKey);
        return slot == null ? null : slot.optJSONArray("mediations");
    }

    @Nullable
    public String getLocalContextData(String key) {
        return valueOf(localConfig == null ? null : localConfig.optJSONObject("context_data"), key);
    }

    /** A slot's value: its sdk config, else the global config. */
    @Nullable
    private String localValue(String slotKey, String key) {
        String value = getLocalSdkConfig(slotKey, key);
        return StringUtil.isNotEmpty(value) ? value : getLocalGlobalConfig(key);
    }

    /** An ADN's value in a slot: its adn config, else the slot's value. */
    @Nullable
    private String localAdnValue(String slotKey, int adnId, String key) {
        String value = getLocalAdnConfig(slotKey, key, adnId);
        return StringUtil.isNotEmpty(value) ? value : localValue(slotKey, key);
    }

    private static String or(@Nullable String value, String defaultValue) {
        return StringUtil.isNotEmpty(value) ? value : defaultValue;
    }

    // observers and updates

    public void clearConfigs() {
        synchronized (keyObserverMap) {
            keyObserverMap.clear();
        }
    }

    public void clearAllConfigs() {
        clearConfigs();
    }

    /** Tells the ServerConfig's listeners that a slot's config was stored anew. */
    protected void onSlotConfigUpdated(String slotKey) {
        mAdEngine.getServerConfig().notifyConfigChanged(slotKey);
    }

    public void registerObserver(@NonNull ServerConfig.KeyObserver observer) {
        String[] keys = observer.getObserveKeys();
        if (keys == null) {
            return;
        }
        synchronized (keyObserverMap) {
            for (String key : keys) {
                ArrayList<ServerConfig.KeyObserver> list = keyObserverMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    keyObserverMap.put(key, list);
                }
                list.add(observer);
            }
        }
    }

    // reads

    public int getAdType(@NonNull String slotKey) {
        return NumberUtil.parseInt(getLocalSlotConfig(slotKey, "ad_type"), -1);
    }

    @Nullable
    public JSONArray getMediations(@NonNull String slotKey) {
        return getLocalMediations(slotKey);
    }

    public String getAdRepeatedStrategy(@NonNull String slotKey) {
        return or(getLocalSlotConfig(slotKey, "ad_repeated_strategy"), "");
    }

    public long getGlobalLong(@NonNull String key, long defaultValue) {
        return NumberUtil.parseLong(getLocalGlobalConfig(key), defaultValue);
    }

    public long getSlotLong(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        return NumberUtil.parseLong(getLocalSlotConfig(slotKey, key), defaultValue);
    }

    public int getGlobalInt(@NonNull String key, int defaultValue) {
        return getGlobalIntOr(key, defaultValue);
    }

    public int getGlobalIntOr(@NonNull String key, int defaultValue) {
        return NumberUtil.parseInt(getLocalGlobalConfig(key), defaultValue);
    }

    public String getGlobalString(@NonNull String key, String defaultValue) {
        return getGlobalValueOr(key, defaultValue);
    }

    public String getGlobalValueOr(@NonNull String key, String defaultValue) {
        return or(getLocalGlobalConfig(key), defaultValue);
    }

    public int getConfigInt(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        return getIntOr(slotKey, key, defaultValue);
    }

    public int getIntOr(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        return NumberUtil.parseInt(localValue(slotKey, key), defaultValue);
    }

    public long getLongValue(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        return getLongConfig(slotKey, key, defaultValue);
    }

    public long getLongConfig(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        return NumberUtil.parseLong(localValue(slotKey, key), defaultValue);
    }

    public float getConfigFloat(@NonNull String slotKey, @NonNull String key, float defaultValue) {
        return getFloatConfig(slotKey, key, defaultValue);
    }

    public float getFloatConfig(@NonNull String slotKey, @NonNull String key, float defaultValue) {
        return NumberUtil.parseFloat(localValue(slotKey, key), defaultValue);
    }

    public String getConfigStringOrDefault(@NonNull String slotKey, @NonNull String key, String defaultValue) {
        return getStringOr(slotKey, key, defaultValue);
    }

    public String getStringOr(@NonNull String slotKey, @NonNull String key, String defaultValue) {
        return or(localValue(slotKey, key), defaultValue);
    }

    public int getIntForSlot(@NonNull String slotKey, int adnId, @NonNull String key, int defaultValue) {
        return getAdnInt(slotKey, adnId, key, defaultValue);
    }

    public int getAdnInt(@NonNull String slotKey, int adnId, @NonNull String key, int defaultValue) {
        return NumberUtil.parseInt(localAdnValue(slotKey, adnId, key), defaultValue);
    }

    public long getLongForSlot(@NonNull String slotKey, int adnId, @NonNull String key, long defaultValue) {
        return getAdnLong(slotKey, adnId, key, defaultValue);
    }

    public long getAdnLong(@NonNull String slotKey, int adnId, @NonNull String key, long defaultValue) {
        return NumberUtil.parseLong(localAdnValue(slotKey, adnId, key), defaultValue);
    }

    public String getStringForSlot(@NonNull String slotKey, int adnId, @NonNull String key, String defaultValue) {
        return getAdnString(slotKey, adnId, key, defaultValue);
    }

    public String getAdnString(@NonNull String slotKey, int adnId, @NonNull String key, String defaultValue) {
        return or(localAdnValue(slotKey, adnId, key), defaultValue);
    }

    public int getSlotInt(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        return getIntValue(slotKey, key, defaultValue);
    }

    public int getIntValue(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        return NumberUtil.parseInt(getLocalSlotConfig(slotKey, key), defaultValue);
    }

    public String getSlotStringOrDefault(@NonNull String slotKey, @NonNull String key, String defaultValue) {
        return getSlotStringOr(slotKey, key, defaultValue);
    }

    public String getSlotStringOr(@NonNull String slotKey, @NonNull String key, String defaultValue) {
        return or(getLocalSlotConfig(slotKey, key), defaultValue);
    }

    public String getFlowId(@NonNull String slotKey) {
        return or(getLocalSlotConfig(slotKey, "flow_id"), "");
    }

    public String getExpIds(@NonNull String slotKey) {
        return or(getLocalSlotConfig(slotKey, "exp_ids"), "");
    }

    public String getMediationServerIp(@NonNull String slotKey) {
        return or(getLocalSlotConfig(slotKey, "mediation_server_ip"), "");
    }

    public String getDmpLabel() {
        return or(localConfig == null ? null : valueOf(localConfig, "dmp_label"), "");
    }

    @Nullable
    public JSONArray getAdShowTemplates(String slotKey) {
        JSONObject slot = localSlot(slotKey);
        return slot == null ? null : slot.optJSONArray("ad_show_templates");
    }

    public boolean isRenderTypeEnabled(String slotKey) {
        return isNativeRender(slotKey);
    }

    public boolean isNativeRender(String slotKey) {
        return NumberUtil.parseInt(getLocalSlotConfig(slotKey, "render_type"), 0) == 1;
    }

    public int getMappedInt(@NonNull String slotKey, @NonNull String key, Map<String, String> params, int defaultValue) {
        return getIntWithMacros(slotKey, key, params, defaultValue);
    }

    public int getIntWithMacros(@NonNull String slotKey, @NonNull String key, Map<String, String> macros, int defaultValue) {
        return getIntOr(slotKey, key, defaultValue);
    }

    // the names ConfigModel and NoahConfigModel override; here they read the local config

    @Nullable
    public String getLocalVersion() {
        return localConfig == null ? null : valueOf(localConfig, "version");
    }

    @Nullable
    public String getOverrideVersion() {
        return getLocalVersion();
    }

    @Nullable
    public String getLocalDmpLabel() {
        return localConfig == null ? null : valueOf(localConfig, "dmp_label");
    }

    @Nullable
    public String getOverrideDmpLabel() {
        return getLocalDmpLabel();
    }

    @Nullable
    public String getOverrideGlobalValue(String key) {
        return getLocalGlobalConfig(key);
    }

    @Nullable
    public String getOverrideSlotSdkValue(String slotKey, String key) {
        return getLocalSdkConfig(slotKey, key);
    }

    @Nullable
    public String getOverrideSlotValue(String slotKey, String key) {
        return getLocalSlotConfig(slotKey, key);
    }

    @Nullable
    public String getOverrideAdnValue(String slotKey, String key, int adnId) {
        return getLocalAdnConfig(slotKey, key, adnId);
    }

    @Nullable
    public String getOverrideContextValue(String key) {
        return getLocalContextData(key);
    }

    @Nullable
    public JSONArray getOverrideMediations(String slotKey) {
        return getLocalMediations(slotKey);
    }

    public void updateConfigs(@NonNull String slotKey, @NonNull JSONObject total) {
        updateConfigBySlot(slotKey, total);
    }

    /** The base keeps no server config: it only tells the listeners. */
    public void updateConfigBySlot(@NonNull String slotKey, @NonNull JSONObject slotConfigJson) {
        onSlotConfigUpdated(slotKey);
    }

    public void unregisterObserver(@NonNull ServerConfig.KeyObserver observer) {
        String[] keys = observer.getObserveKeys();
        if (keys == null) {
            return;
        }
        synchronized (keyObserverMap) {
            for (String key : keys) {
                ArrayList<ServerConfig.KeyObserver> list = keyObserverMap.get(key);
                if (list != null) {
                    list.remove(observer);
                }
            }
        }
    }

    public boolean hasSlotKey(String slotKey) {
        return localSlot(slotKey) != null;
    }

    public String getVersion() {
        return or(getLocalVersion(), "");
    }

    public String getContextString(@NonNull String key, String defaultValue) {
        return getContextValueOr(key, defaultValue);
    }

    public String getContextValueOr(@NonNull String key, String defaultValue) {
        return or(getLocalContextData(key), defaultValue);
    }

    public double getSlotDouble(@NonNull String slotKey, @NonNull String key, double defaultValue) {
        return NumberUtil.parseDouble(getLocalSlotConfig(slotKey, key), defaultValue);
    }

    public int getCategory() {
        return getContextCategory();
    }

    public int getContextCategory() {
        return NumberUtil.parseInt(getLocalContextData("category"), -1);
    }

    @Nullable
    public JSONObject getModel(@NonNull String slotKey) {
        return getModelJson(slotKey);
    }

    @Nullable
    public JSONObject getModelJson(@NonNull String slotKey) {
        JSONObject slot = localSlot(slotKey);
        return slot == null ? null : slot.optJSONObject("model");
    }

    @Nullable
    public JSONObject getKvPairs() {
        return localConfig == null ? null : localConfig.optJSONObject("kv_pairs");
    }

    @Nullable
    public JSONObject getNullConfig() {
        return getConfigJson();
    }

    @Nullable
    public JSONObject getConfigJson() {
        return localConfig;
    }

    public String getBiddingServerUrl() {
        return getGlobalString("bidding_server_url", "");
    }

    public String getFetchPriceUrl() {
        return getGlobalString("fetch_price_url", "");
    }

    public String getConfigUrl(boolean backupUrl) {
        return getGlobalString(backupUrl ? "config_url_bk" : "config_url", "");
    }

    public boolean isPersonalRecommendEnabled(String slotKey) {
        return getConfigInt(slotKey, "enable_personal_recommend", 1) == 1;
    }

    /** The local config doesn't expire. */
    public boolean isSlotExpired(@NonNull String slotKey) {
        return isConfigExpired();
    }

    public boolean isConfigExpired() {
        return false;
    }

    public boolean isReady() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isActive() {
        return isEnabledLegacy();
    }

    public boolean isEnabledLegacy() {
        return true;
    }

    public boolean isAllowed() {
        return true;
    }

    public boolean isFalse(int source) {
        return isDisabled(source);
    }

    public boolean isDisabled(int source) {
        return false;
    }

    public int identityInt(int value) {
        return normalizeInt(value);
    }

    public int normalizeInt(int value) {
        return value;
    }

    public int getNegativeOne(int value) {
        return getInvalidInt(value);
    }

    public int getInvalidInt(int value) {
        return -1;
    }

    public int getIntValue(String slotKey, String key) {
        return getIntDefault(slotKey, key);
    }

    public int getIntDefault(String slotKey, String key) {
        return -1;
    }
}
