package com.elravo.sdk.business.config.server;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.ISdkCreateAdnNotify;
import com.elravo.api.IUcLinkHelper;
import com.elravo.api.SdkDebugEnvoy;
import com.elravo.sdk.business.cache.AdConfigService;
import com.elravo.sdk.business.config.local.LocalConfig;
import com.elravo.sdk.service.BaseConfigModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server-pushed config as the SDK reads it: typed values of the global config, of a slot (its sdk configs,
 * then the global ones) and of an ADN in a slot, and a slot's mediation levels. The values come from the stored
 * model; a key it doesn't hold gives the caller's default.
 */
public class ServerConfig {

    public interface ConfigListener {
        void onConfigChanged(@NonNull String slotKey);
    }

    public interface KeyObserver {
        String[] getObserveKeys();

        void onConfigChanged(String key, Object value);

        default void onValue(String key, Object value) {
            onConfigChanged(key, value);
        }
    }

    private final BaseConfigModel model;
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public ServerConfig(@NonNull BaseConfigModel model) {
        this.model = model;
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    public void notifyConfigChanged(String slotKey) {
        for (ConfigListener listener : listeners) {
            listener.onConfigChanged(slotKey);
        }
    }

    // global values

    public int getInt(String key, int def) {
        return model.getGlobalInt(key, def);
    }

    public int getIntOrDefault(String key, int def) {
        return getInt(key, def);
    }

    public int getIntConfig(String key, int def) {
        return getInt(key, def);
    }

    public int getIntValue(String key, int def) {
        return getInt(key, def);
    }

    public long getLong(String key, long def) {
        return model.getGlobalLong(key, def);
    }

    public String getString(String key, String def) {
        return model.getGlobalString(key, def);
    }

    public String getStringValue(String key, String def) {
        return getString(key, def);
    }

    public boolean isDebug() {
        return SdkDebugEnvoy.getInstance().isDebugEnable();
    }

    public boolean isDebugLogEnabled() {
        return SdkDebugEnvoy.getInstance().isLogEnable();
    }

    /** Whether an ADN's dependencies load before it is created (else alongside). */
    public boolean isLoadAdnDependSync() {
        return getInt("load_adn_depend_sync", 0) == 1;
    }

    /** Where the slot's real-time config is fetched from. */
    public String getRealtimeConfigUrl() {
        return getString("realtime_config_url", LocalConfig.realtimeConfigUrl);
    }

    /** The comma-separated ADN ids blocked on this device. */
    public String getBlockAdnList() {
        return getString("block_adn_list", "");
    }

    /** Drops the stored server config (the host's local config stays). */
    public void reload() {
        model.clearConfigs();
    }

    public String getPreBiddingId() {
        return getString("pre_bidding_id", "");
    }

    /** How many subscribed apps one start downloads. */
    public int getHcSubscribeAppMaxSize() {
        return getInt("hc_subscribe_app_max_size", 1);
    }

    // the host's identity values, given in the global config

    public String getOaid() {
        return getString("oaid", "");
    }

    public String getOaid2() {
        return getString("oaid2", "");
    }

    public String getUserId() {
        return getString("user_id", "");
    }

    public String getSn() {
        return getString("sn", "");
    }

    public String getUtdid() {
        return getString("utdid", "");
    }

    /** The host's tag of the user's value, handed to ADNs that target by it. */
    public String getUserTag() {
        return getString("user_tag", "");
    }

    // slot values (the slot's sdk configs, then the global config)

    public int getInt(String slotKey, String key, int def) {
        return model.getConfigInt(slotKey, key, def);
    }

    public int getIntByKey(String slotKey, String key, int def) {
        return getInt(slotKey, key, def);
    }

    public int getSlotConfigInt(String slotKey, String key, int def) {
        return getInt(slotKey, key, def);
    }

    public int getSlotIntConfig(String slotKey, String key, int def) {
        return getInt(slotKey, key, def);
    }

    public int getIntConfig(String slotKey, String key, int def) {
        return getInt(slotKey, key, def);
    }

    public int getIntValue(String slotKey, String key, int def) {
        return getInt(slotKey, key, def);
    }

    public int getIntWithParams(String slotKey, String key, Map<String, String> params, int def) {
        return model.getMappedInt(slotKey, key, params, def);
    }

    public long getLong(String slotKey, String key, long def) {
        return model.getLongValue(slotKey, key, def);
    }

    public long getLongConfig(String slotKey, String key, long def) {
        return getLong(slotKey, key, def);
    }

    public float getFloat(String slotKey, String key, float def) {
        return model.getConfigFloat(slotKey, key, def);
    }

    public String getString(String slotKey, String key, String def) {
        return model.getConfigStringOrDefault(slotKey, key, def);
    }

    public String getStringByKey(String slotKey, String key, String def) {
        return getString(slotKey, key, def);
    }

    public String getStringWithDefault(String slotKey, String key, String def) {
        return getString(slotKey, key, def);
    }

    public String getStringConfig(String slotKey, String key, String def) {
        return getString(slotKey, key, def);
    }

    // a slot's own values

    public int getAdType(String slotKey) {
        return model.getAdType(slotKey);
    }

    /** The slot's mediation levels (its "mediations" array), or null. */
    @Nullable
    public JSONArray getLevelConfigs(String slotKey) {
        return model.getMediations(slotKey);
    }

    @Nullable
    public JSONArray getJsonArray(String slotKey) {
        return getLevelConfigs(slotKey);
    }

    public String getRepeatedAdFrequency(String slotKey) {
        return model.getAdRepeatedStrategy(slotKey);
    }

    public boolean isTemplateRender(String slotKey) {
        return model.isRenderTypeEnabled(slotKey);
    }

    public boolean isOn(String slotKey) {
        return isTemplateRender(slotKey);
    }

    /** The templates the slot's ads may be shown in ("ad_show_templates"), or null. */
    @Nullable
    public JSONArray getJsonArrayByKey(String slotKey) {
        return model.getAdShowTemplates(slotKey);
    }

    public int getIntByName(String slotKey) {
        return getAdType(slotKey);
    }

    /** The slot's flow id, given to each ADN of its levels. */
    public String getAdLoadParam(String slotKey) {
        return model.getFlowId(slotKey);
    }

    public String getCachedString(String slotKey) {
        return getAdLoadParam(slotKey);
    }

    /** The slot's experiment ids, given to each ADN of its levels. */
    public String getLossParam(String slotKey) {
        return model.getExpIds(slotKey);
    }

    public String getRawString(String slotKey) {
        return getLossParam(slotKey);
    }

    /** The slot's mediation server ip, given to each ADN of its levels. */
    public String getWinParam(String slotKey) {
        return model.getMediationServerIp(slotKey);
    }

    public String getTrimmedString(String slotKey) {
        return getWinParam(slotKey);
    }

    /** The DMP label of the config, reported with the stats. */
    public String getPlatformTag() {
        return model.getDmpLabel();
    }

    // values of an ADN in a slot (its adn_config, then the slot's)

    public int getInt(String slotKey, int adnId, String key, int def) {
        return model.getIntForSlot(slotKey, adnId, key, def);
    }

    public int getAdnIntConfig(String slotKey, int adnId, String key, int def) {
        return getInt(slotKey, adnId, key, def);
    }

    public int getAdnIntByKey(String slotKey, int adnId, String key, int def) {
        return getInt(slotKey, adnId, key, def);
    }

    public long getLongForSlot(String slotKey, int adnId, String key, long def) {
        return model.getLongForSlot(slotKey, adnId, key, def);
    }

    public String getAdnConfig(String slotKey, int adnId, String key, String def) {
        return model.getStringForSlot(slotKey, adnId, key, def);
    }

    /** An ADN's int value in the slot, under its name. */
    public int getAdnConfig(String slotKey, String adnName) {
        return getIntByKey(slotKey, adnName, -1);
    }

    /** The states of the slot's placements (slot config "placement_states"), or null. */
    @Nullable
    public JSONArray getPlacementStates(String slotKey) {
        String states = getString(slotKey, "placement_states", "");
        try {
            return states.isEmpty() ? null : new JSONArray(states);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** The alarm ids of the config's kv pairs, or null. */
    @Nullable
    public JSONArray getJsonList() {
        JSONObject kvPairs = model.getKvPairs();
        return kvPairs == null ? null : kvPairs.optJSONArray("alarm_ids");
    }

    /** The realtime kv pairs the config server last sent. */
    @Nullable
    public JSONObject getSecondaryJson() {
        return AdConfigService.getInstance().getRealtimeKvPairs();
    }

    /** The host's hook for creating ADNs; this app gives none, so the SDK creates them itself. */
    @Nullable
    public ISdkCreateAdnNotify getSdkCreateAdnNotify() {
        return null;
    }

    /** The host's uclink opener; this app gives none. */
    @Nullable
    public IUcLinkHelper getUcLinkHelper() {
        return null;
    }

    /** The values the slot switches and Huichuan reward UI choices ("noah_hc_new_rewardui2") take. */
    public static final class ConfigDefaults {
        public static final int DISABLED = 0;
        public static final int ENABLED = 1;
        public static final int VARIANT_1 = 1;
        public static final int VARIANT_2 = 2;
        public static final int VARIANT_3 = 3;
        public static final int VARIANT_PIC = 4;
        public static final int ALTERNATE = 5;
        public static final int landingPageRewardUi = 6;
        public static final int DEFAULT_CLICK_TYPE = 1;
        public static final int DEFAULT_BANNER_EFFECT = 3;

        private ConfigDefaults() {
        }
    }
}
