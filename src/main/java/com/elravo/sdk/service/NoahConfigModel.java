/*
 * Holds the ad SDK's server configuration as one JSON object, persists it to a file in the app's
 * files directory, and answers typed lookups for global, per-slot and per-network values. Every
 * lookup first asks the base class for an override value, then walks the JSON, then falls back to
 * the caller's default. updateConfigBySlot merges an incoming config into a copy of the current
 * one, swaps it in, writes it to disk and stamps update times in shared preferences.
 * isConfigExpired and isSlotExpired read those stamps. Observers registered per global key are
 * told about changed global values on each update.
 */
package com.elravo.sdk.service;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.elravo.external.newsharedpreferences.PreferencesHelper;
import com.elravo.logger.NHLogger;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.cache.AdCacheManager2;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.NumberUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;
import com.elravo.sdk.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoahConfigModel extends BaseConfigModel {

    private static final String TAG = "NoahConfigModel";

    /**
     * Name of the file, directly under the app's files directory, that holds the whole serialized
     * config; read by the constructor, written or deleted by saveConfigToFile.
     */
    public static final String CONFIG_FILE_NAME = "noah_config";

    /**
     * Current merged config, or null when none has been loaded or received. After the first update
     * it is replaced as a whole rather than edited in place, and clearAllConfigs sets it back to
     * null. While it is null every getter returns its override or its default.
     */
    @Nullable
    private JSONObject configJson;

    /**
     * Loads the persisted config synchronously, so getters called right after construction already
     * see the last saved state.
     */
    public NoahConfigModel(@NonNull Context context, @NonNull AdEngine engine) {
        super(context, engine);
        loadConfigFromFile();
    }

    /**
     * Mirrors configJson to disk under the same lock as updateConfigBySlot and clearAllConfigs. A
     * null config deletes the file, so a cleared config is not reloaded by the next constructor.
     */
    private synchronized void saveConfigToFile() {
        if (configJson != null) {
            final String configStr = configJson.toString();
            if (StringUtil.isNotEmpty(configStr)) {
                // Appending File.separator plus an empty string to the files directory still
                // resolves to a file directly inside that directory; the parent check only matters
                // if that directory is missing.
                File file = new File(mContext.getFilesDir() + File.separator  + "", CONFIG_FILE_NAME);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    // A failure to create the file is only printed; the write below is still
                    // attempted.
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileUtil.writeFile(file, configStr, false, "utf-8");
            }
        } else {
            FileUtil.deleteFile(new File(mContext.getFilesDir() + File.separator + "", CONFIG_FILE_NAME));
        }
    }

    /**
     * A missing or empty file leaves configJson null. Malformed JSON is logged with the file size
     * and raw text, reported through NHLogger, and also leaves configJson null.
     */
    private void loadConfigFromFile() {
        File configFile = new File(mContext.getFilesDir() + File.separator + "", CONFIG_FILE_NAME);
        if (configFile.exists()) {
            String configStr = FileUtil.readFile(configFile, "utf-8");
            if (StringUtil.isNotEmpty(configStr)) {
                try {
                    configJson = new JSONObject(configStr);
                } catch (JSONException e) {
                    RunLog.e(TAG, "readConfigData error, saveFile size: %d, configStr: %s", configFile.length(), configStr);
                    NHLogger.sendException(e);
                }
            }
        }
    }

    /**
     * Records when an update last carried a global_config block; isConfigExpired compares the
     * current time against this stamp.
     */
    private void saveUpdateTime() {
        SharedPreferences.Editor sp = PreferencesHelper.getSharedPreferences(mContext, "").edit();
        sp.putLong("all_configs_update_time", System.currentTimeMillis());
        sp.apply();
    }

    /**
     * Makes a deep copy by serializing and reparsing, so updateConfigBySlot can edit the copy
     * while other readers keep the old object. If reparsing fails, the argument itself is returned
     * rather than a copy.
     */
    public static JSONObject copyJson(JSONObject json) {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            RunLog.e(TAG, "copyJson ", e);
        }
        return json;
    }

    /**
     * Global-only lookup. An empty or missing value returns the default without parsing; otherwise
     * the default is passed on to NumberUtil along with the text.
     */
    @Override
    public long getGlobalLong(@NonNull String key, long defaultValue) {
        String value = getGlobalValue(key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseLong(value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Looks through three levels: the network's own config inside the slot, then the slot's
     * sdk_configs, then global_config.
     */
    @Override
    public long getAdnLong(@NonNull String slotKey, int adn, @NonNull String key, long defaultValue) {
        String value = getAdnOrSlotValue(slotKey, adn, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseLong(value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Looks through the slot's sdk_configs and then global_config, but not the per-network level.
     */
    @Override
    public long getLongConfig(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        String value = getSlotOrGlobalValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseLong(value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Reads only a field stored directly on the slot object through findSlotValue; there is no
     * global fallback.
     */
    @Override
    public long getSlotLong(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        String value = findSlotValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseLong(value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The int getters mirror the long getters one for one, each using the same lookup chain as its
     * long counterpart.
     */
    @Override
    public int getGlobalIntOr(@NonNull String key, int defaultValue) {
        String value = getGlobalValue(key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseInt(value, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int getAdnInt(@NonNull String slotKey, int adn, @NonNull String key, int defaultValue) {
        String value = getAdnOrSlotValue(slotKey, adn, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseInt(value, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int getIntOr(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        String value = getSlotOrGlobalValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseInt(value, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int getIntValue(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        String value = findSlotValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseInt(value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Uses the same slot-then-global chain as getLongConfig, parsed as a float.
     */
    @Override
    public float getFloatConfig(@NonNull String slotKey, @NonNull String key, float defaultValue) {
        String value = getSlotOrGlobalValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseFloat(value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Reads a top-level slot field only, parsed as a double.
     */
    @Override
    public double getSlotDouble(@NonNull String slotKey, @NonNull String key, double defaultValue) {
        String value = findSlotValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseDouble(value, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Returns the raw text, so an empty string in the config is treated as absent and yields the
     * default.
     */
    @Override
    @NonNull
    public String getStringOr(@NonNull String slotKey, @NonNull String key, @NonNull String defaultValue) {
        String value = getSlotOrGlobalValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Example: for slot "s1", network 3 and key "timeout", if network 3's config lacks "timeout",
     * optString gives "", so the lookup moves on to s1's sdk_configs and then to global_config; a
     * null result means all three levels were empty.
     */
    @Nullable
    private String getAdnOrSlotValue(@NonNull String slotKey, int adnId, @NonNull String key) {
        String value = findAdnConfigValue(slotKey, key, adnId);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        value = getSlotOrGlobalValue(slotKey, key);
        return value;
    }

    /**
     * Slot-level values win over global ones. A slot value of "" counts as unset, so the global
     * value is used instead.
     */
    @Nullable
    protected String getSlotOrGlobalValue(@NonNull String slotKey, @NonNull String key) {
        String value = getSlotValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        value = getGlobalValue(key);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        return null;
    }

    /**
     * An override value comes first. optString returns "" for a missing key, and callers treat
     * that the same as null through their isNotEmpty checks.
     */
    @Nullable
    protected String getGlobalValue(@NonNull String key) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        String valueInLab = getOverrideGlobalValue(key);
        if (StringUtil.isNotEmpty(valueInLab)) {
            return valueInLab;
        }
        if (configJson == null) {
            return null;
        }
        JSONObject globalConfig = configJson.optJSONObject("global_config");
        if (globalConfig == null) {
            return null;
        }
        return globalConfig.optString(key);
    }

    /**
     * Reads from the nested sdk_configs object of the slot whose slot_key matches. The search
     * stops at the first matching slot even when that slot has no sdk_configs, so a later
     * duplicate slot_key entry is never consulted.
     */
    @Nullable
    protected String getSlotValue(@NonNull String slotKey, @NonNull String key) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(key)) {
            return null;
        }

        String valueInLab = getOverrideSlotSdkValue(slotKey, key);
        if (StringUtil.isNotEmpty(valueInLab)) {
            return valueInLab;
        }

        if (configJson == null) {
            return null;
        }
        JSONArray slotsJson = configJson.optJSONArray("slot_configs");
        if (slotsJson == null || slotsJson.length() <= 0) {
            return null;
        }
        // A linear scan over slot_configs runs on every lookup; entries that are not JSON objects
        // are skipped by the null check.
        for (int i = 0; i < slotsJson.length(); ++i) {
            JSONObject slotConfig = slotsJson.optJSONObject(i);
            if (slotConfig != null && slotKey.equals(slotConfig.optString("slot_key"))) {
                JSONObject sdkConfigs = slotConfig.optJSONObject("sdk_configs");
                if (sdkConfigs == null) {
                    return null;
                }
                return sdkConfigs.optString(key);
            }
        }
        return null;
    }

    /**
     * Unlike getSlotValue, this reads fields stored directly on the slot object, such as slot_key,
     * ad_type or render_type, and uses a separate override hook.
     */
    @Nullable
    protected String findSlotValue(@NonNull String slotKey, @NonNull String key) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(key)) {
            return null;
        }

        String valueInLab = getOverrideSlotValue(slotKey, key);
        if (StringUtil.isNotEmpty(valueInLab)) {
            return valueInLab;
        }

        if (configJson == null) {
            return null;
        }
        JSONArray slotsJson = configJson.optJSONArray("slot_configs");
        if (slotsJson == null || slotsJson.length() <= 0) {
            return null;
        }
        for (int i = 0; i < slotsJson.length(); ++i) {
            JSONObject slotConfig = slotsJson.optJSONObject(i);
            if (slotConfig != null && slotKey.equals(slotConfig.optString("slot_key"))) {
                return slotConfig.optString(key);
            }
        }
        return null;
    }

    /**
     * Finds the first slot with a matching slot_key, then the first entry in its adn_config array
     * whose adn_id equals adnId, and reads the key from that entry's config object.
     */
    @Nullable
    protected String findAdnConfigValue(String slotKey, String key, int adnId) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(key)) {
            return null;
        }
        String valueInLab = getOverrideAdnValue(slotKey, key, adnId);
        if (StringUtil.isNotEmpty(valueInLab)) {
            return valueInLab;
        }
        if (configJson == null) {
            return null;
        }
        JSONArray slotsJson = configJson.optJSONArray("slot_configs");
        if (slotsJson == null || slotsJson.length() <= 0) {
            return null;
        }
        JSONArray adnsJson = null;
        // Only the first matching slot is used; if it has no adn_config array, the method returns
        // null without looking at later slots.
        for (int i = 0; i < slotsJson.length(); ++i) {
            JSONObject slotConfig = slotsJson.optJSONObject(i);
            if (slotConfig != null && slotKey.equals(slotConfig.optString("slot_key"))) {
                adnsJson = slotConfig.optJSONArray("adn_config");
                break;
            }
        }
        if (adnsJson == null || adnsJson.length() <= 0) {
            return null;
        }
        for (int i = 0; i < adnsJson.length(); ++i) {
            JSONObject adnJson = adnsJson.optJSONObject(i);
            if (adnJson == null) {
                continue;
            }
            // optInt yields 0 when adn_id is missing or not numeric, so a lookup for adnId 0 also
            // matches entries that have no id.
            if (adnJson.optInt("adn_id") == adnId) {
                JSONObject config = adnJson.optJSONObject("config");
                if (config == null) {
                    return null;
                }
                return config.optString(key);
            }
        }
        return null;
    }

    /**
     * Global-only string lookup; an empty stored value falls back to the default.
     */
    @Override
    @NonNull
    public String getGlobalValueOr(@NonNull String key, @NonNull String defaultValue) {
        String value = getGlobalValue(key);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Reads a top-level slot field with no global fallback.
     */
    @Override
    @NonNull
    public String getSlotStringOr(@NonNull String slotKey, @NonNull String key, @NonNull String defaultValue) {
        String value = findSlotValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Uses the full network, slot, global chain; returns the default only when all three levels
     * are empty.
     */
    @Override
    @NonNull
    public String getAdnString(@NonNull String slotKey, int adnId, @NonNull String key, @NonNull String defaultValue) {
        String value = getAdnOrSlotValue(slotKey, adnId, key);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Reads from the top-level context_data object after the override. A missing object, a missing
     * key or an empty string all return the default.
     */
    @Override
    @NonNull
    public String getContextValueOr(@NonNull String key, @NonNull String defaultValue) {
        String value = getOverrideContextValue(key);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        if (configJson == null) {
            return defaultValue;
        }
        JSONObject contextValue = configJson.optJSONObject("context_data");
        if (contextValue == null) {
            return defaultValue;
        }
        value = contextValue.optString(key);
        if (StringUtil.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    /**
     * An override array is used only when it is non-empty. Otherwise the mediations array of the
     * first slot with a matching slot_key is returned, which may itself be null.
     */
    @Override
    @Nullable
    public JSONArray getMediations(@NonNull String slotKey) {
        JSONArray json = getOverrideMediations(slotKey);
        if (json != null && json.length() > 0) {
            return json;
        }
        if (configJson == null || StringUtil.isEmpty(slotKey)) {
            return null;
        }
        JSONArray slotsJson = configJson.optJSONArray("slot_configs");
        if (slotsJson == null || slotsJson.length() <= 0) {
            return null;
        }
        for (int i = 0; i < slotsJson.length(); ++i) {
            JSONObject slotConfig = slotsJson.optJSONObject(i);
            if (slotConfig != null && slotKey.equals(slotConfig.optString("slot_key"))) {
                return slotConfig.optJSONArray("mediations");
            }
        }
        return null;
    }

    /**
     * A slot is treated as expired only while the whole config is also expired. A slot with no
     * stored stamp (the -1 default) counts as expired.
     */
    @Override
    public boolean isSlotExpired(@NonNull String slotKey) {
        if (!isConfigExpired()) {
            return false;
        }
        long globalExpireTime = getLongConfig(slotKey, "", 60 * 60 * 1000);
        if (globalExpireTime <= 0) {
            return false;
        }

        // The stamp is written by saveSlotUpdateTime under the key "slot_" plus the slot key,
        // after an update that changed the config.
        long updateTime = PreferencesHelper.getSharedPreferences(mContext, "").getLong("slot_" + slotKey, -1L);
        if (updateTime <= 0) {
            return true;
        }
        return System.currentTimeMillis() - updateTime > globalExpireTime;
    }

    /**
     * The "expire" global value is an age in milliseconds, defaulting to 3,600,000 (one hour);
     * zero or a negative value turns expiry off. Example: with expire 7,200,000 and a last update
     * 7,200,001 ms ago, the difference exceeds the limit, so the method returns true.
     */
    @Override
    public boolean isConfigExpired() {
        long expireTime = getGlobalLong("expire", 60 * 60 * 1000);
        if (expireTime <= 0) {
            return false;
        }
        SharedPreferences sp = PreferencesHelper.getSharedPreferences(mContext, "");
        long lastUpdateTime = sp.getLong("all_configs_update_time", -1);
        // No stamp yet means no update with a global block has ever been recorded, so the config
        // counts as expired.
        if (lastUpdateTime <= 0) {
            return true;
        }
        return System.currentTimeMillis() - lastUpdateTime > expireTime;
    }

    /**
     * Lets the base class clear its state first, then drops the in-memory config; saveConfigToFile
     * then deletes the file because configJson is null.
     */
    @Override
    public synchronized void clearAllConfigs() {
        RunLog.d(TAG, "clear all configs.");
        super.clearAllConfigs();
        configJson = null;
        saveConfigToFile();
    }

    /**
     * Reads the slot_key field of the matching slot. This is true only when a slot with that key
     * is present or an override supplies a non-empty value.
     */
    @Override
    public boolean hasSlotKey(String slotKey) {
        return StringUtil.isNotEmpty(getSlotStringOr(slotKey, "slot_key", ""));
    }

    /**
     * Returns the override when it is non-empty, otherwise the top-level dmp_label, which is ""
     * when absent or when no config is loaded.
     */
    @Override
    public String getDmpLabel() {
        String valueInLab = getOverrideDmpLabel();
        if (StringUtil.isNotEmpty(valueInLab)) {
            return valueInLab;
        }
        if (configJson != null) {
            return configJson.optString("dmp_label");
        }
        return "";
    }

    /**
     * The default of 1 means personal recommendation is on unless the slot or global config sets
     * the key to a different number.
     */
    @Override
    public boolean isPersonalRecommendEnabled(String slotKey) {
        return getIntOr(slotKey, "enable_personal_recommend", 1) == 1;
    }

    /**
     * No override is consulted here; -1 means no config, no context_data object, or no numeric
     * category.
     */
    @Override
    public int getContextCategory() {
        if (configJson == null) {
            return -1;
        }
        JSONObject contextJson = configJson.optJSONObject("context_data");
        if (contextJson == null) {
            return -1;
        }
        return contextJson.optInt("category", -1);
    }

    /**
     * The ad type comes from a top-level slot field; -1 when it is unset or not an int.
     */
    @Override
    public int getAdType(@NonNull String slotKey) {
        return getIntValue(slotKey, "ad_type", -1);
    }

    @Override
    public String getMediationServerIp(@NonNull String slotKey) {
        return getSlotStringOr(slotKey, "mediation_server_ip", "");
    }

    @Override
    public String getAdRepeatedStrategy(@NonNull String slotKey) {
        return getSlotStringOr(slotKey,"ad_repeated_strategy","");
    }

    /**
     * Returns "2.0" when a config exists without a version, and "invalid" when no config is loaded
     * at all.
     */
    @Override
    public String getVersion() {
        String valueInLab = getOverrideVersion();
        if (StringUtil.isNotEmpty(valueInLab)) {
            return valueInLab;
        }
        if (configJson != null) {
            return configJson.optString("version", "2.0");
        }
        return "invalid";
    }

    /**
     * The slot's model field holds JSON text. It is parsed on each call, and null is returned when
     * the field is empty or does not parse.
     */
    @Override
    @Nullable
    public JSONObject getModelJson(@NonNull String slotKey) {
        String modelStr = getSlotStringOr(slotKey, "model", null);
        if (StringUtil.isEmpty(modelStr)) {
            return null;
        }
        try {
            return new JSONObject(modelStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getExpIds(@NonNull String slotKey) {
        return getSlotStringOr(slotKey,"exp_ids","");
    }

    @Override
    public String getFlowId(@NonNull String slotKey) {
        return getSlotStringOr(slotKey,"flow_id","");
    }

    /**
     * The templates are stored as JSON array text inside a slot field. A parse failure is printed
     * and returns null, the same as an empty field.
     */
    @Override
    public JSONArray getAdShowTemplates(String slotKey) {
        String adShowTemplatesStr = getSlotStringOr(slotKey, "ad_show_templates", null);
        if (StringUtil.isEmpty(adShowTemplatesStr)) {
            return null;
        }

        JSONArray json = null;
        try {
            json = new JSONArray(adShowTemplatesStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Only a render_type of exactly 1 counts as native; a missing value uses the default of 0.
     */
    @Override
    public boolean isNativeRender(String slotKey) {
        int renderType = getIntValue(slotKey, "render_type", 0);
        return renderType == 1;
    }

    /**
     * First asks AdCacheManager2 to resolve a template for the slot with the given macros; key is
     * not used in that step. A non-empty result is parsed as the answer. Otherwise the normal
     * slot-then-global lookup for key is used.
     */
    @Override
    public int getIntWithMacros(@NonNull String slotKey, @NonNull String key, Map<String, String> macros, int defaultValue) {
        String value = AdCacheManager2.getInstance().resolveTemplate(slotKey, macros);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseInt(value, defaultValue);
        }

        value = this.getSlotOrGlobalValue(slotKey, key);
        if (StringUtil.isNotEmpty(value)) {
            return NumberUtil.parseInt(value, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public String getFetchPriceUrl() {
        // Global-only lookup; a non-empty fetch_price_url in global_config replaces the built-in
        // default.
        return getGlobalValueOr("fetch_price_url","http://bidding.example/sdkserver/price_request");
    }

    @Override
    @Deprecated
    public boolean isEnabledLegacy() {
        return true;
    }

    /**
     * These three flags return true whatever the config holds.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    @Nullable
    public JSONObject getConfigJson() {
        return configJson;
    }

    @Override
    public JSONObject getKvPairs() {
        if (configJson != null) {
            return configJson.optJSONObject("kv_pairs");
        }
        return null;
    }

    /**
     * Ignores its argument and always returns -1.
     */
    @Override
    public int getInvalidInt(int configResult) {
        return -1;
    }

    /**
     * Returns the orientation unchanged.
     */
    @Override
    public int normalizeInt(int orientation) {
        return orientation;
    }

    @Override
    public boolean isDisabled(int orientation) {
        return false;
    }

    @Override
    public int getIntDefault(String key, String formatArgs) {
        return -1;
    }

    /**
     * bk selects the backup key config_url_bk instead of config_url; both keys share the same
     * built-in default.
     */
    @Override
    public String getConfigUrl(boolean bk) {
        return bk ? getGlobalValueOr("config_url_bk","https://partner.example/mediations") :
                getGlobalValueOr("config_url","https://partner.example/mediations");
    }

    /**
     * Global-only lookup; a non-empty bidding_server_url replaces the built-in address.
     */
    @Override
    public String getBiddingServerUrl() {
        String url = "http://adn.example/adns/noah/bidding_server/enquiry_price";
        return getGlobalValueOr("bidding_server_url", url);
    }

    /**
     * Adds the observer to a list for each key it watches, creating the list on first use, all
     * under the observers lock. Registering the same observer twice leads to two calls per change.
     */
    @Override
    public void registerObserver(@NonNull ServerConfig.KeyObserver observer) {
        String[] keys = observer.getObserveKeys();
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                synchronized (observers) {
                    ArrayList<ServerConfig.KeyObserver> list = observers.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        observers.put(key, list);
                    }
                    list.add(observer);
                }
            }
        }
    }

    /**
     * ArrayList.remove drops one occurrence per key. A list that becomes empty is removed from the
     * map, so notifyGlobalChanged no longer visits that key. Keys that were never registered are
     * only logged.
     */
    @Override
    public void unregisterObserver(@NonNull ServerConfig.KeyObserver observer) {
        String[] keys = observer.getObserveKeys();
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                synchronized (observers) {
                    ArrayList<ServerConfig.KeyObserver> list = observers.get(key);
                    if (list != null) {
                        list.remove(observer);
                        if (list.isEmpty()) {
                            observers.remove(key);
                        }
                    } else {
                        LogUtil.e("", TAG, "unregister error, observe key not found = " + key);
                    }
                }
            }
        }
    }

    /**
     * The notification uses the old global block, so it has to be computed before configJson is
     * replaced below. Later steps merge the incoming object into a copy, persist it, and finally
     * call onSlotConfigUpdated.
     */
    @Override
    public synchronized void updateConfigBySlot(@NonNull String slotKey, @NonNull JSONObject slotConfigJson) {
        RunLog.d(TAG, "update configs by slot " + slotKey);
        JSONObject oldGlobal;
        if (configJson == null) {
            oldGlobal = null;
        } else {
            oldGlobal = configJson.optJSONObject("global_config");
        }
        // When the incoming object has no global_config, newGlobal is null: notifyGlobalChanged
        // does nothing and the global update time is not stamped.
        JSONObject newGlobal = slotConfigJson != null ? slotConfigJson.optJSONObject("global_config")
                : null;
        this.notifyGlobalChanged(oldGlobal, newGlobal);

        boolean isCurrentConfigUpdated;
        // The first config ever received is adopted as is, without a copy or merge.
        if (configJson == null) {
            configJson = slotConfigJson;
            isCurrentConfigUpdated = true;
        } else {
            isCurrentConfigUpdated = false;
            try {
                // All merge steps write into the copy, so a JSONException part way through leaves
                // configJson unchanged.
                JSONObject copyJsonObject = copyJson(configJson);

                // An incoming global block replaces the stored one whole; keys are not merged.
                JSONObject globalJson = slotConfigJson.optJSONObject("global_config");
                if (globalJson != null) {
                    copyJsonObject.put("global_config", globalJson);
                    isCurrentConfigUpdated = true;
                }
                // Incoming slots replace the stored slot with the same slot_key at its position,
                // or are appended when new. Example: stored [A, B] with incoming [B', C] becomes
                // [A, B', C]. Incoming entries with an empty slot_key are ignored.
                JSONArray slotConfigJsonArray = slotConfigJson.optJSONArray("slot_configs");
                if (slotConfigJsonArray != null) {
                    JSONArray configJsonArray = copyJsonObject.optJSONArray("slot_configs");
                    if (configJsonArray == null) {
                        copyJsonObject.put("slot_configs", slotConfigJsonArray);
                        isCurrentConfigUpdated = true;
                    } else {
                        for (int slotCount = 0; slotCount < slotConfigJsonArray.length(); slotCount++) {
                            JSONObject configObj = slotConfigJsonArray.optJSONObject(slotCount);
                            if (configObj != null) {
                                String tempSlotKey = configObj.optString("slot_key");
                                if (StringUtil.isNotEmpty(tempSlotKey)) {
                                    boolean isKeyExist = false;
                                    for (int count = 0; count < configJsonArray.length(); count++) {
                                        JSONObject configJsonObject = configJsonArray.optJSONObject(count);
                                        if (configJsonObject != null && tempSlotKey
                                                .equals(configJsonObject.optString("slot_key"))) {
                                            configJsonArray.put(count, configObj);
                                            isKeyExist = true;
                                            isCurrentConfigUpdated = true;
                                            break;
                                        }
                                    }
                                    if (!isKeyExist) {
                                        configJsonArray.put(configObj);
                                        isCurrentConfigUpdated = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // context_data and kv_pairs, when present, replace their stored blocks whole, the
                // same as global_config.
                JSONObject contextDataJson = slotConfigJson.optJSONObject("context_data");
                if (contextDataJson != null) {
                    copyJsonObject.put("context_data", contextDataJson);
                    isCurrentConfigUpdated = true;
                }
                // Because the fallback is "2.0", a missing version still writes "2.0". Only an
                // explicit empty string skips this step, so this step nearly always marks the
                // config as updated.
                String configVersion = slotConfigJson.optString("version", "2.0");
                if (StringUtil.isNotEmpty(configVersion)) {
                    copyJsonObject.put("version", configVersion);
                    isCurrentConfigUpdated = true;
                }
                // Compares against getDmpLabel, which returns the override first. A missing
                // incoming label is "" and is written whenever the current label is non-empty.
                String tag = slotConfigJson.optString("dmp_label");
                if (!getDmpLabel().equals(tag)) {
                    copyJsonObject.put("dmp_label", tag);
                    isCurrentConfigUpdated = true;
                }
                JSONObject kvPairs =slotConfigJson.optJSONObject("kv_pairs");
                if (kvPairs != null) {
                    copyJsonObject.put("kv_pairs", kvPairs);
                    isCurrentConfigUpdated = true;
                }
                // The copy is swapped in only when some step changed it.
                if (isCurrentConfigUpdated) {
                    configJson = copyJsonObject;
                }
            } catch (JSONException e) {
                RunLog.e(TAG, "updateConfigBySlot error: %s", configJson.toString());
                NHLogger.sendException(e);
            }
        }

        // The file and the slot's stamp are written only for an actual change. The global stamp
        // also needs a global block, which is what isConfigExpired relies on.
        if (isCurrentConfigUpdated) {
            saveConfigToFile();
            if (newGlobal != null) {
                saveUpdateTime();
            }

            saveSlotUpdateTime(slotKey);
        }
        // Runs even when nothing changed.
        onSlotConfigUpdated(slotKey);
    }

    /**
     * Stores the update time under "slot_" plus the slot key; isSlotExpired reads the same key.
     */
    private void saveSlotUpdateTime(@NonNull String slotKey) {
        SharedPreferences sp = PreferencesHelper.getSharedPreferences(mContext, "");
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("slot_" + slotKey, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * 配置更新 需要通知注册了改变事件的Observer
     */
    @WorkerThread
    private void notifyGlobalChanged(@Nullable final JSONObject prevGlobal, @Nullable final JSONObject nowGlobal) {
        // Without a new global block there is nothing to compare. An empty observer map also skips
        // scheduling any work.
        if (nowGlobal == null) {
            return;
        }
        if (observers.isEmpty()) {
            return;
        }
        // Each observed key is compared between the old and new global blocks while the observers
        // lock is held, and the key's observers are called in registration order.
        ThreadUtil.execute(
                0, new Runnable() {
                    @Override
                    public void run() {
                        synchronized (observers) {
                            for (Map.Entry<String, ArrayList<ServerConfig.KeyObserver>> item : observers.entrySet()) {
                                String key = item.getKey();

                                Object prevValue = null;
                                Object nowValue = null;
                                try {
                                    prevValue = prevGlobal == null ? null : prevGlobal.opt(key);
                                    // JSONObject.get throws when the key is absent from the new
                                    // block, so nowValue stays null and no observer hears about a
                                    // key removed from the config.
                                    nowValue = nowGlobal.get(key);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Uses Object.equals on the stored values. Strings and numbers of
                                // the same type compare by value, while nested JSONObject or
                                // JSONArray values compare by identity, so they count as changed
                                // on every update.
                                if (nowValue == null || nowValue.equals(prevValue)) {
                                    continue;
                                }

                                ArrayList<ServerConfig.KeyObserver> list = item.getValue();
                                if (list == null || list.isEmpty()) {
                                    continue;
                                }
                                for (ServerConfig.KeyObserver observer : list) {
                                    observer.onValue(key, nowValue);
                                }
                            }
                        }
                    }
                });
    }
}
