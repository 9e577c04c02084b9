/*
 * Keeps ad configuration on disk as one shared JSON file plus one JSON file per slot key, and
 * answers typed lookups against them. The shared file holds version, dmp_label, kv_pairs,
 * context_data, global_config and model. The constructor reads it into fields, while slot files
 * are read lazily into slotConfigCache on first use. updateConfigs applies a server response: it
 * merges fields, rewrites the shared file, stores only the requested slot's entry, and stamps that
 * slot's update time, which isSlotExpired later compares with its expire value. Most lookups ask
 * the base class's local overrides first, then the slot object, then global_config.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按slot分文件存储的配置模型
 */
public class ConfigModel extends BaseConfigModel {
    private static final String TAG = "NoahConfigModelNew";

    /**
     * Updated by each isNewConfigModelEnabled call with the result of its marker-file check.
     */
    private static boolean useNewConfigModel;

    /**
     * Parsed slot configs keyed by slot key. updateConfigs and loadSlotConfig fill it and
     * clearConfigs empties it. Every access is inside a synchronized instance method, so the
     * instance monitor guards it.
     */
    @NonNull
    private final HashMap<String, JSONObject> slotConfigCache = new HashMap<>();

    /**
     * The fields below mirror the top-level keys of the three_in_one file. Each stays null until
     * loadConfig or updateConfigs sets it, and clearConfigs nulls them all again.
     */
    @Nullable
    private String version;

    @Nullable
    private JSONObject contextData;

    @Nullable
    private JSONObject model;

    @Nullable
    private JSONObject globalConfig;

    @Nullable
    private String dmpLabel;

    @Nullable
    private JSONObject kvPairs;

    /**
     * Reads the shared file at once, so global and context values are available before any server
     * update. Slot files are not touched here.
     */
    public ConfigModel(@NonNull Context context, @NonNull AdEngine adEngine) {
        super(context, adEngine);
        loadConfig();
    }

    /**
     * A missing or empty file leaves every field null. Any read or parse error is only reported,
     * so this never throws. When the file lacks version, optString supplies "2.0".
     */
    private synchronized void loadConfig() {
        try {
            String configContent = FileUtil.readFileAsString(getConfigDir(mContext) + File.separator + "three_in_one", "utf-8");
            if (StringUtil.isNotEmpty(configContent)) {
                JSONObject total = new JSONObject(configContent);
                this.version = total.optString("version", "2.0");
                this.dmpLabel = total.optString("dmp_label");
                this.contextData = total.optJSONObject("context_data");
                this.globalConfig = total.optJSONObject("global_config");
                this.model = total.optJSONObject("model");
                this.kvPairs = total.optJSONObject("kv_pairs");
            }
        } catch (Throwable e) {
            NHLogger.sendException(e);
        }
    }


    /**
     * Applies one server response for slotKey. context_data, kv_pairs and global_config keep their
     * old values when absent from the response, while dmp_label and model are replaced even when
     * missing.
     */
    @Override
    public synchronized void updateConfigs(@NonNull String slotKey, @NonNull JSONObject total) {
        RunLog.d(TAG, "update configs by slot " + slotKey);
        JSONObject newGlobalConfig = total.optJSONObject("global_config");
        // Must run before globalConfig is reassigned below, because it captures the previous
        // object to compare against. A response without global_config notifies nobody.
        notifyObservers(globalConfig, newGlobalConfig);

        JSONObject newContextData = total.optJSONObject("context_data");
        if (newContextData != null) {
            this.contextData = newContextData;
        }
        // A missing key yields "2.0", so only an explicitly empty version leaves the stored one
        // unchanged.
        String newVersion = total.optString("version", "2.0");
        if (StringUtil.isNotEmpty(newVersion)) {
            this.version = newVersion;
        }

        // Unconditional: a response without dmp_label sets it to an empty string.
        this.dmpLabel = total.optString("dmp_label");

        JSONObject newKvPair = total.optJSONObject("kv_pairs");
        if (newKvPair != null) {
            this.kvPairs = newKvPair;
        }

        if (newGlobalConfig != null) {
            this.globalConfig = newGlobalConfig;
        }

        // Also unconditional, so a response without model sets it to null, and getModel then
        // returns null for every slot.
        this.model = total.optJSONObject("model");

        //更新version context_data,global_config, dmp_label, kv_pair
        try {
            // Rebuilds the shared file from the merged fields rather than the raw response.
            // org.json's put removes a key whose value is null, so null fields are left out of the
            // file. A failure here is reported and does not stop the slot step below.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", version);
            jsonObject.put("dmp_label", dmpLabel);
            jsonObject.put("kv_pairs", kvPairs);
            jsonObject.put("context_data", contextData);
            jsonObject.put("global_config", globalConfig);
            jsonObject.put("model", model);
            saveJson("three_in_one", jsonObject);
        } catch (Throwable e) {
            NHLogger.sendException(e);
        }

        // Only entries whose slot_key equals slotKey are cached and written, as a file named after
        // the key. Entries for other slots in the same response are dropped. If several entries
        // match, the last one wins in both cache and file.
        JSONArray slotConfigs = total.optJSONArray("slot_configs");
        if (slotConfigs != null) {
            for (int i = 0; i < slotConfigs.length(); i++) {
                JSONObject slotConfig = slotConfigs.optJSONObject(i);
                if (slotConfig != null && slotKey.equals(slotConfig.optString("slot_key"))) { //只保存当前slot_config
                    slotConfigCache.put(slotKey, slotConfig);
                    saveJson(slotKey, slotConfig);
                }
            }
        }

        // Runs even when no matching slot entry was found, so the slot still counts as fresh for
        // isSlotExpired.
        saveSlotTimestamp(slotKey);
        onSlotConfigUpdated(slotKey);
    }

    /**
     * Static counterpart of saveJson for migrateOldConfig, which has no instance. Null or empty
     * content writes nothing. The parent directory is created when needed, and an existing file is
     * overwritten, not appended to.
     */
    private static void saveStringToConfigDir(Context context, String fileName, String content) {
        if (content == null) {
            return;
        }
        File file = new File(context.getFilesDir() + File.separator + "" + File.separator + "", fileName);
        if (StringUtil.isNotEmpty(content)) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileUtil.writeStringToFile(file, content, false, "utf-8");
        }
    }

    /**
     * Resolution order for per-network values: the adn_config entry for adnId first, then the
     * slot's sdk_configs, then global_config. The first non-empty result wins.
     */
    @Nullable
    private String getSlotConfigValue(@NonNull String slotKey, int adnId, @NonNull String paramKey) {
        String value = getAdnConfigValue(slotKey, paramKey, adnId);
        if (StringUtil.isNotEmpty(value)) {
            return value;
        }
        value = getConfigString(slotKey, paramKey);
        return value;
    }

    /**
     * Overwrites fileName inside the config directory with the object's JSON text. A null object
     * writes nothing and leaves any existing file in place.
     */
    private synchronized void saveJson(String fileName, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        File file = new File(getConfigDir(mContext), fileName);
        String content = jsonObject.toString();
        if (StringUtil.isNotEmpty(content)) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileUtil.writeStringToFile(file, content, false, "utf-8");
        }
    }

    private static final String SLOT_PREF_NAME = "";

    /**
     * Checks the cache first, then disk. A slot with no file, an empty file or unparsable JSON
     * yields null and is not remembered, so later lookups read the disk again.
     */
    private @Nullable
    synchronized JSONObject getSlotConfig(String slotKey) {
        JSONObject result = slotConfigCache.get(slotKey);
        if (result == null) {
            result = loadSlotConfig(slotKey);
        }
        return result;
    }

    /**
     * Stores the wall-clock time of the latest update under "slot_" plus the key; isSlotExpired
     * reads the same preference key. apply() persists asynchronously.
     */
    private void saveSlotTimestamp(@NonNull String slotKey) {
        SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(mContext, SLOT_PREF_NAME);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("slot_" + slotKey, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Puts the parsed object into slotConfigCache only when parsing succeeds. A JSONException is
     * printed and null returned; only that exception is caught here.
     */
    private @Nullable
    synchronized JSONObject loadSlotConfig(String slotKey) {
        JSONObject result = null;
        try {
            String content = FileUtil.readFileAsString(getConfigDir(mContext) + File.separator + slotKey, "utf-8");
            if (StringUtil.isNotEmpty(content)) {
                result = new JSONObject(content);
                slotConfigCache.put(slotKey, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String getConfigDir(Context context) {
        return context.getFilesDir() + File.separator + "" + File.separator + "";
    }

    private static String getFilesRootPath(Context context) {
        return context.getFilesDir() + File.separator + "" + File.separator;
    }

    /**
     * Reports whether the marker file written by migrateOldConfig exists. The check repeats on
     * every call instead of being cached.
     */
    public static boolean isNewConfigModelEnabled(Context context) {
        useNewConfigModel = FileUtil.isFileExists(getFilesRootPath(context));
        RunLog.i(TAG, "should use new config model: " + useNewConfigModel);
        return useNewConfigModel;
    }

    /**
     * Runs its work through ThreadUtil.execute. It reads the single noah_config file, copies the
     * shared keys present into three_in_one, and writes each slot_configs entry to a file named by
     * its slot_key. It then writes "1" as the marker checked by isNewConfigModelEnabled. An empty
     * old file still gets the marker. If anything throws, it is reported and the marker is not
     * written, so isNewConfigModelEnabled keeps returning false.
     */
    public static void migrateOldConfig(final Context context) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                RunLog.i(TAG, "start migrate");
                String configUrl = context.getFilesDir() + File.separator + "" + File.separator + "noah_config";
                String oldConfig = FileUtil.readFileAsString(configUrl, "utf-8");
                if (StringUtil.isEmpty(oldConfig)) {
                    RunLog.i(TAG, "old config is empty");
                    FileUtil.writeStringToFile(new File(getFilesRootPath(context)), "1", false, "utf-8");
                    return;
                }
                try {
                    JSONObject oldRoot = new JSONObject(oldConfig);
                    JSONObject newRoot = new JSONObject();
                    JSONObject temp = oldRoot.optJSONObject("global_config");
                    if (temp != null) {
                        newRoot.put("global_config", temp);
                    }

                    temp = oldRoot.optJSONObject("model");
                    if (temp != null) {
                        newRoot.put("model", temp);
                    }

                    temp = oldRoot.optJSONObject("context_data");
                    if (temp != null) {
                        newRoot.put("context_data", temp);
                    }

                    // version is copied whenever the old file lacks it, as "2.0", or holds a
                    // non-empty value; dmp_label is copied only when non-empty.
                    String str = oldRoot.optString("version", "2.0");
                    if (StringUtil.isNotEmpty(str)) {
                        newRoot.put("version", str);
                    }

                    str = oldRoot.optString("dmp_label");
                    if (StringUtil.isNotEmpty(str)) {
                        newRoot.put("dmp_label", str);
                    }

                    temp = oldRoot.optJSONObject("kv_pairs");
                    if (temp != null) {
                        newRoot.put("kv_pairs", temp);
                    }

                    saveStringToConfigDir(context, "three_in_one", newRoot.toString());

                    JSONArray slotConfigs = oldRoot.optJSONArray("slot_configs");
                    if (slotConfigs != null) {
                        for (int i = 0; i < slotConfigs.length(); i++) {
                            JSONObject slotConfig = slotConfigs.optJSONObject(i);
                            String key = slotConfig.optString("slot_key");
                            saveStringToConfigDir(context, key, slotConfig.toString());
                        }
                    }
                    //标记升级完成
                    FileUtil.writeStringToFile(new File(getFilesRootPath(context)), "1", false, "utf-8");
                    RunLog.i(TAG, "migrate ok!");
                } catch (Throwable e) {
                    NHLogger.sendException(e);
                }
            }
        });
    }

    /**
     * A local override from the base class wins. Otherwise the slot's adn_config array is scanned
     * for the first entry whose adn_id equals adnId, where a missing adn_id reads as 0. That entry
     * alone decides the result, and it gives null if it has no config object. Example: adn_config
     * [{adn_id:3, config:{timeout:"500"}}] with adnId 3 and key timeout gives "500"; adnId 4 gives
     * null.
     */
    @Nullable
    protected synchronized String getAdnConfigValue(String slotKey, String configKey, int adnId) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(configKey)) {
            return null;
        }

        String result = getLocalAdnConfig(slotKey, configKey, adnId);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }

        JSONObject slotConfig = getSlotConfig(slotKey);
        if (slotConfig == null) {
            return null;
        }

        JSONArray adnConfigs = slotConfig.optJSONArray("adn_config");
        if (adnConfigs == null || adnConfigs.length() <= 0) {
            return null;
        }
        for (int j = 0; j < adnConfigs.length(); j++) {
            JSONObject adnC = adnConfigs.optJSONObject(j);
            if (adnC == null) {
                continue;
            }
            int adn = adnC.optInt("adn_id");
            if (adn == adnId) {
                JSONObject cJson = adnC.optJSONObject("config");
                if (cJson == null) {
                    return null;
                }
                return cJson.optString(configKey);
            }
        }
        return null;


    }

    /**
     * Reads key from the slot's sdk_configs object after checking the local override. A missing
     * key yields an empty string, which callers treat as absent.
     */
    @Nullable
    protected synchronized String getSdkConfigValue(@NonNull String slotKey, @NonNull String key) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(key)) {
            return null;
        }

        String result = getLocalSdkConfig(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }

        JSONObject slotConfig = getSlotConfig(slotKey);
        if (slotConfig == null) {
            return null;
        }

        JSONObject sdkObj = slotConfig.optJSONObject("sdk_configs");
        if (sdkObj == null) {
            return null;
        }
        return sdkObj.optString(key);
    }


    @Override
    public int getAdType(@NonNull String slotKey) {
        return getSlotInt(slotKey, "ad_type", -1);
    }

    @Override
    @NonNull
    public String getStringForSlot(@NonNull String slotKey, int adnId, @NonNull String paramKey, @NonNull String defValue) {
        String result = getSlotConfigValue(slotKey, adnId, paramKey);
        if (StringUtil.isNotEmpty(result)) return result;
        return defValue;
    }

    /**
     * A non-empty template result from AdCacheManager2 takes precedence and does not involve key.
     * key is used only when the template resolves to nothing, through the slot-then-global lookup.
     */
    @Override
    public int getMappedInt(@NonNull String slotKey, @NonNull String key, Map<String, String> templateParams, int defValue) {
        String result = AdCacheManager2.getInstance().resolveTemplate(slotKey, templateParams);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseInt(result, defValue);
        }

        result = getConfigString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseInt(result, defValue);
        }
        return defValue;
    }

    /**
     * True when the slot object or a local override has a non-empty slot_key. This holds for any
     * slot stored by updateConfigs, since storing required a match on that field.
     */
    @Override
    public boolean hasSlotKey(String slotKey) {
        return StringUtil.isNotEmpty(getSlotStringOrDefault(slotKey, "slot_key", ""));
    }

    @Override
    public long getLongValue(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        String result = getConfigString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseLong(result, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Checks the local override, then the in-memory global_config. Nothing is read from disk here.
     */
    @Nullable
    protected synchronized String getGlobalConfigString(@NonNull String key) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        String result = getLocalGlobalConfig(key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }

        if (globalConfig == null) {
            return null;
        }
        return globalConfig.optString(key);
    }

    /**
     * A slot's sdk_configs value beats global_config for the same key, and an empty string at
     * either level counts as missing. Example: sdk_configs {expire:"60000"} with global
     * {expire:"1000"} gives "60000".
     */
    @Nullable
    protected String getConfigString(@NonNull String slotKey, @NonNull String key) {
        String result = getSdkConfigValue(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }
        result = getGlobalConfigString(key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }
        return null;
    }

    /**
     * Reads top-level keys of the slot object itself, not of its sdk_configs. There is no global
     * fallback.
     */
    @Nullable
    protected synchronized String getSlotString(@NonNull String slotKey, @NonNull String key) {
        if (StringUtil.isEmpty(slotKey) || StringUtil.isEmpty(key)) {
            return null;
        }

        String result = getLocalSlotConfig(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }

        JSONObject slotConfig = getSlotConfig(slotKey);
        if (slotConfig == null) {
            return null;
        }
        return slotConfig.optString(key);
    }

    /**
     * A non-empty local version replaces the stored field as a side effect. "invalid" is returned
     * when neither source has one.
     */
    @Override
    public String getVersion() {
        String ret = getLocalVersion();
        if (StringUtil.isNotEmpty(ret)) {
            version = ret;
        }
        return StringUtil.isNotEmpty(version) ? version : "invalid";
    }

    @Override
    @NonNull
    public String getConfigStringOrDefault(@NonNull String slotKey, @NonNull String key, @NonNull String defaultValue) {
        String result = getConfigString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }
        return defaultValue;
    }

    @Override
    @NonNull
    public String getSlotStringOrDefault(@NonNull String slotKey, @NonNull String key, @NonNull String defaultValue) {
        String result = getSlotString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }
        return defaultValue;
    }

    @Override
    @NonNull
    public String getGlobalString(@NonNull String key, String defaultValue) {
        String result = getGlobalConfigString(key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }
        return defaultValue;
    }

    /**
     * Checks the local override, then context_data. An empty value falls back to defaultValue,
     * just like a missing one.
     */
    @Override
    @NonNull
    public synchronized String getContextString(@NonNull String key, String defaultValue) {
        String result = getLocalContextData(key);
        if (StringUtil.isNotEmpty(result)) {
            return result;
        }
        if (contextData == null) {
            return defaultValue;
        }
        String value = contextData.optString(key);
        if (StringUtil.isEmpty(value)) {
            return defaultValue;
        }
        return value;
    }

    @Override
    public int getIntForSlot(@NonNull String slotKey, int adnId, @NonNull String key, int defaultValue) {
        String result = getSlotConfigValue(slotKey, adnId, key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseInt(result, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int getSlotInt(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        String result = getSlotString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseInt(result, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int getGlobalInt(@NonNull String key, int defaultValue) {
        String result = getGlobalConfigString(key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseInt(result, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int getConfigInt(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        String result = getConfigString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseInt(result, defaultValue);
        }
        return defaultValue;
    }


    @Override
    public long getLongForSlot(@NonNull String slotKey, int adnId, @NonNull String key, long defaultValue) {
        String result = getSlotConfigValue(slotKey, adnId, key);

        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseLong(result, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public long getSlotLong(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        String result = getSlotString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseLong(result, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public long getGlobalLong(@NonNull String key, long defaultValue) {
        String result = getGlobalConfigString(key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseLong(result, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public float getConfigFloat(@NonNull String slotKey, @NonNull String key, float defaultValue) {
        String result = getConfigString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseFloat(result, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public double getSlotDouble(@NonNull String slotKey, @NonNull String key, double defaultValue) {
        String result = getSlotString(slotKey, key);
        if (StringUtil.isNotEmpty(result)) {
            return NumberUtil.parseDouble(result, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Locally supplied mediations win only when the array is non-empty. Otherwise the slot
     * config's mediations array is returned, or null if there is none.
     */
    @Override
    public @Nullable
    synchronized JSONArray getMediations(@NonNull String slotKey) {
        if (StringUtil.isEmpty(slotKey)) {
            return null;
        }

        //SlotKey客户端下发,先到本地读取，如果没有，再去云控上拿
        JSONArray mediations = getLocalMediations(slotKey);
        if (mediations != null && mediations.length() > 0) {
            return mediations;
        }

        JSONObject slotConfig = getSlotConfig(slotKey);
        if (slotConfig == null) {
            return null;
        }
        return slotConfig.optJSONArray("mediations");
    }

    /**
     * Returns -1 when there is no context data or it lacks category.
     */
    @Override
    public synchronized int getCategory() {
        if (contextData == null) {
            return -1;
        }
        return contextData.optInt("category", -1);
    }

    @Override
    public String getExpIds(@NonNull String slotKey) {
        return getSlotStringOrDefault(slotKey, "exp_ids", "");
    }

    @Override
    public String getFlowId(@NonNull String slotKey) {
        return getSlotStringOrDefault(slotKey, "flow_id", "");
    }

    /**
     * namespace is used as the slot key. The slot's ad_show_templates string is parsed as a JSON
     * array; a missing value or malformed JSON gives null.
     */
    @Override
    public JSONArray getAdShowTemplates(String namespace) {
        String temp = getSlotStringOrDefault(namespace, "ad_show_templates", null);
        if (StringUtil.isEmpty(temp)) {
            return null;
        }
        try {
            return new JSONArray(temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only a render_type of exactly 1 enables it; a missing value reads as 0.
     */
    @Override
    public boolean isRenderTypeEnabled(String slotKey) {
        return getSlotInt(slotKey, "render_type", 0) == 1;
    }

    /**
     * Returns the one shared model for every slot; slotKey is not read.
     */
    @Override
    public @Nullable
    JSONObject getModel(@NonNull String slotKey) {
        return model;
    }

    /**
     * Same rule as getVersion: a non-empty local label replaces the field, and an empty string is
     * returned when neither source has one.
     */
    @Override
    public String getDmpLabel() {
        String ret = getLocalDmpLabel();
        if (StringUtil.isNotEmpty(ret)) {
            dmpLabel = ret;
        }
        return StringUtil.isNotEmpty(dmpLabel) ? dmpLabel : "";
    }

    @Override
    public JSONObject getKvPairs() {
        return kvPairs;
    }


    /**
     * Uses the global_config value, or the built-in default address when it is empty.
     */
    @Override
    public String getBiddingServerUrl() {
        return getGlobalString("bidding_server_url", "http://adn.bidhost.example/adns/noah/bidding_server/enquiry_price");
    }

    /**
     * Resets the base class first, then every field and the slot cache, then deletes the config
     * directory. Lookups then find neither memory nor file data until the next updateConfigs.
     */
    @Override
    public synchronized void clearConfigs() {
        RunLog.d(TAG, "clear configs.");
        super.clearConfigs();
        this.contextData = null;
        this.version = null;
        this.kvPairs = null;
        this.dmpLabel = null;
        this.globalConfig = null;
        this.model = null;

        slotConfigCache.clear();
        FileUtil.deleteFile(new File(getConfigDir(mContext)));
    }

    @Override
    public String getFetchPriceUrl() {
        return getGlobalString("fetch_price_url", "http://bidding.bidhost.example/sdkserver/price_request");
    }

    /**
     * Enabled unless enable_personal_recommend, read at slot level and then global level, holds
     * something other than 1.
     */
    @Override
    public boolean isPersonalRecommendEnabled(String slotKey) {
        return getConfigInt(slotKey, "enable_personal_recommend", 1) == 1;
    }

    @Override
    public String getMediationServerIp(@NonNull String slotKey) {
        return getSlotStringOrDefault(slotKey, "mediation_server_ip", "");
    }

    @Override
    public String getAdRepeatedStrategy(@NonNull String slotKey) {
        return getSlotStringOrDefault(slotKey, "ad_repeated_strategy", "");
    }

    /**
     * backupUrl selects config_url_bk instead of config_url. Both fall back to the same default
     * address.
     */
    @Override
    public String getConfigUrl(boolean backupUrl) {
        if (backupUrl) {
            return getGlobalString("config_url_bk", "https://partner.confighost.example/mediations");
        } else {
            return getGlobalString("config_url", "https://partner.confighost.example/mediations");
        }
    }

    /**
     * Adds the observer once under each key it names. Registering the same observer twice puts it
     * in a list twice, so it is then notified twice per change. An observer with no keys is
     * ignored.
     */
    @Override
    public void registerObserver(@NonNull ServerConfig.KeyObserver observer) {
        String[] keyList = observer.getObserveKeys();
        if (keyList == null || keyList.length <= 0) {
            return;
        }
        for (String key : keyList) {
            synchronized (keyObserverMap) {
                ArrayList<ServerConfig.KeyObserver> keyObservers = keyObserverMap.get(key);
                if (keyObservers == null) {
                    keyObservers = new ArrayList<>();
                    keyObserverMap.put(key, keyObservers);
                }
                keyObservers.add(observer);
            }
        }
    }


    /**
     * Removes one occurrence per key and drops a key whose list becomes empty, so notifyObservers
     * posts no work when nobody listens. A key that was never registered is only logged.
     */
    @Override
    public void unregisterObserver(@NonNull ServerConfig.KeyObserver observer) {
        String[] keyList = observer.getObserveKeys();
        if (keyList == null || keyList.length <= 0) {
            return;
        }
        for (String key : keyList) {
            synchronized (keyObserverMap) {
                ArrayList<ServerConfig.KeyObserver> keyObservers = keyObserverMap.get(key);
                if (keyObservers != null) {
                    keyObservers.remove(observer);
                    if (keyObservers.isEmpty()) {
                        keyObserverMap.remove(key);
                    }
                } else {
                    LogUtil.e("", TAG,  "unregister error, observe key not found = " + key);
                }
            }
        }
    }


    /**
     * Posts the comparison to ThreadUtil and calls observers while holding keyObserverMap's lock.
     * For each observed key, a key absent from the new object makes get throw, which is caught and
     * skipped; a value equal to the old one is skipped too. Example: old {limit:3} and new
     * {limit:5} calls the observers of limit with 5; new {limit:3} calls none.
     */
    @WorkerThread
    private void notifyObservers(@Nullable JSONObject oldObject, @Nullable JSONObject newObject) {
        //没有要修改key不再回调
        if (newObject == null) {
            return;
        }
        if (!keyObserverMap.isEmpty()) {
            ThreadUtil.post(0, new Runnable() {
                @Override
                public void run() {
                    Object oldV = null;
                    Object newV;
                    synchronized (keyObserverMap) {
                        for (Map.Entry<String, ArrayList<ServerConfig.KeyObserver>> entry : keyObserverMap.entrySet()) {
                            String key = entry.getKey();

                            try {
                                oldV = (oldObject == null ? null : oldObject.opt(key));
                                newV = newObject.get(key);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                newV = null;
                            }

                            if (newV == null || newV.equals(oldV)) {
                                continue;
                            }

                            ArrayList<ServerConfig.KeyObserver> value = entry.getValue();
                            if (value == null || value.isEmpty()) {
                                continue;
                            }
                            for (ServerConfig.KeyObserver keyObserver : value) {
                                keyObserver.onConfigChanged(key, newV);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * expire comes from the slot's sdk_configs or global_config, with a default of 3600 * 1000 =
     * 3,600,000 ms, one hour. Zero or negative turns expiry off, and a missing timestamp counts as
     * expired. Example: updated at T with expire 60000, a check at T+60001 gives true.
     */
    @Override
    public boolean isSlotExpired(@NonNull String slotKey) {
        if (!isEnabled()) {
            return false;
        }
        long expire = getLongValue(slotKey, "expire", 3600 * 1000);
        if (expire <= 0) {
            return false;
        }
        SharedPreferences sharedPreferences = PreferencesHelper.getSharedPreferences(mContext, SLOT_PREF_NAME);
        long lastCacheTs = sharedPreferences.getLong("slot_" + slotKey, -1);
        if (lastCacheTs <= 0) {
            return true;
        }

        return System.currentTimeMillis() - lastCacheTs > expire;
    }

    @Override
    public int getIntValue(String slotKey, String key) {
        return -1;
    }

    @Override
    public @Nullable
    JSONObject getNullConfig() {
        return null;
    }

    /**
     * These checks return fixed values and ignore any arguments.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    @Deprecated
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isAllowed() {
        return true;
    }

    @Override
    public boolean isFalse(int source) {
        return false;
    }

    @Override
    public int identityInt(int value) {
        return value;
    }

    @Override
    public int getNegativeOne(int __) {
        return -1;
    }
}
