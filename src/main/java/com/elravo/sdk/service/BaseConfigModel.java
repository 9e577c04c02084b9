package com.elravo.sdk.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdEngine;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The stored server config (global, slot, adn and context values) that ServerConfig reads. Its two models,
 * ConfigModel and NoahConfigModel, name the same reads differently: each read below answers under both names
 * (the first name falls back to the second), and gives the default until a model answers it.
 */
public abstract class BaseConfigModel {

    protected final Context mContext;
    protected final AdEngine mAdEngine;
    protected final HashMap<String, ArrayList<ServerConfig.KeyObserver>> keyObserverMap = new HashMap<>();
    protected final HashMap<String, ArrayList<ServerConfig.KeyObserver>> observers = keyObserverMap;

    protected BaseConfigModel(@NonNull Context context, @NonNull AdEngine adEngine) {
        this.mContext = context;
        this.mAdEngine = adEngine;
    }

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

    public abstract void registerObserver(@NonNull ServerConfig.KeyObserver observer);

    public abstract void unregisterObserver(@NonNull ServerConfig.KeyObserver observer);

    public abstract int getAdType(@NonNull String slotKey);

    @Nullable
    public abstract JSONArray getMediations(@NonNull String slotKey);

    public abstract String getAdRepeatedStrategy(@NonNull String slotKey);

    public abstract long getGlobalLong(@NonNull String key, long defaultValue);

    public abstract long getSlotLong(@NonNull String slotKey, @NonNull String key, long defaultValue);

    public int getGlobalInt(@NonNull String key, int defaultValue) {
        return getGlobalIntOr(key, defaultValue);
    }

    public int getGlobalIntOr(@NonNull String key, int defaultValue) {
        return defaultValue;
    }

    public String getGlobalString(@NonNull String key, String defaultValue) {
        return getGlobalValueOr(key, defaultValue);
    }

    public String getGlobalValueOr(@NonNull String key, String defaultValue) {
        return defaultValue;
    }

    public int getConfigInt(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        return getIntOr(slotKey, key, defaultValue);
    }

    public int getIntOr(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        return defaultValue;
    }

    public long getLongValue(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        return getLongConfig(slotKey, key, defaultValue);
    }

    public long getLongConfig(@NonNull String slotKey, @NonNull String key, long defaultValue) {
        return defaultValue;
    }

    public float getConfigFloat(@NonNull String slotKey, @NonNull String key, float defaultValue) {
        return getFloatConfig(slotKey, key, defaultValue);
    }

    public float getFloatConfig(@NonNull String slotKey, @NonNull String key, float defaultValue) {
        return defaultValue;
    }

    public String getConfigStringOrDefault(@NonNull String slotKey, @NonNull String key, String defaultValue) {
        return getStringOr(slotKey, key, defaultValue);
    }

    public String getStringOr(@NonNull String slotKey, @NonNull String key, String defaultValue) {
        return defaultValue;
    }

    public int getIntForSlot(@NonNull String slotKey, int adnId, @NonNull String key, int defaultValue) {
        return getAdnInt(slotKey, adnId, key, defaultValue);
    }

    public int getAdnInt(@NonNull String slotKey, int adnId, @NonNull String key, int defaultValue) {
        return defaultValue;
    }

    public long getLongForSlot(@NonNull String slotKey, int adnId, @NonNull String key, long defaultValue) {
        return getAdnLong(slotKey, adnId, key, defaultValue);
    }

    public long getAdnLong(@NonNull String slotKey, int adnId, @NonNull String key, long defaultValue) {
        return defaultValue;
    }

    public String getStringForSlot(@NonNull String slotKey, int adnId, @NonNull String key, String defaultValue) {
        return getAdnString(slotKey, adnId, key, defaultValue);
    }

    public String getAdnString(@NonNull String slotKey, int adnId, @NonNull String key, String defaultValue) {
        return defaultValue;
    }

    public int getSlotInt(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        return getIntValue(slotKey, key, defaultValue);
    }

    public int getIntValue(@NonNull String slotKey, @NonNull String key, int defaultValue) {
        return defaultValue;
    }

    public String getSlotStringOrDefault(@NonNull String slotKey, @NonNull String key, String defaultValue) {
        return getSlotStringOr(slotKey, key, defaultValue);
    }

    public String getSlotStringOr(@NonNull String slotKey, @NonNull String key, String defaultValue) {
        return defaultValue;
    }

    public boolean isRenderTypeEnabled(String slotKey) {
        return isNativeRender(slotKey);
    }

    public boolean isNativeRender(String slotKey) {
        return false;
    }

    public int getMappedInt(@NonNull String slotKey, @NonNull String key, Map<String, String> params, int defaultValue) {
        return getIntWithMacros(slotKey, key, params, defaultValue);
    }

    public int getIntWithMacros(@NonNull String slotKey, @NonNull String key, Map<String, String> macros, int defaultValue) {
        return defaultValue;
    }
}
