/*
 * Holds the per-slot ad network configuration, keeps a copy of it in preferences and builds the
 * per-network token JSON that goes with ad requests. The constructor reloads the cached copy.
 * updateConfig replaces the config or switches it off. getAdnToken and getAdType read the parsed
 * slots. The slot map is swapped whole under lock by parseConfig. The configLoaded flag gates
 * token building, so no tokens are produced until one parse has completed.
 */
package com.norvabex.sspsdk.adn.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvabex.sspsdk.constant.AdnRequest;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;
import com.norvabex.sspsdk.util.Logger;
import com.norvabex.sspsdk.util.ViewUtils;
import com.norvabex.unionsdk.QiClientFactory;
import com.norvabex.unionsdk.QiSlot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: adn配置的管理类.
 */
public class AdnConfigManager {

    /**
     * Set to true only at the end of a parseConfig that did not throw, and cleared by updateConfig
     * when it gets empty input. getAdnToken answers "not_open" while it is false.
     */
    private final AtomicBoolean configLoaded = new AtomicBoolean(false);
    /**
     * Maps a slot key to its configured items. Its contents are replaced as a whole inside the
     * lock, so readers holding the lock never see a half-filled map.
     */
    private final Map<String, List<AdItem>> adnSlots = new ConcurrentHashMap<>();
    private final byte[] lock = {};

    private static volatile AdnConfigManager instance;
    /**
     * Hash of the raw JSON text last applied. It is also the prefix of the cached preference
     * value, and updateConfig compares against it to skip identical config.
     */
    private String configVersion;

    private AdnConfigManager() {

        // Runs on the first getInstance call, so that call reads preferences and may parse JSON.
        loadCachedConfig();
    }

    public static AdnConfigManager getInstance() {

        // Double-checked locking; the volatile instance field makes the object fully built before
        // another thread can see it.
        if (instance == null) {
            synchronized (AdnConfigManager.class) {
                if (instance == null) {
                    instance = new AdnConfigManager();
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("java:S3776")
    private void loadCachedConfig() {

        Context context = AppContext.getContext();
        AdPreferences pref = AdPreferences.getInstance(context);
        String unionConfig = pref.getString("ladnc");
        // The cached value has the form version||encodedJson, split at the first "||". For example
        // "abc||XYZ" gives index 3, version "abc" and payload "XYZ". A value without the separator
        // leaves the config unloaded.
        if (null != unionConfig && unionConfig.length() >= 3) {
            int index = unionConfig.indexOf("||");
            if (index < 0) {
                return;
            }
            String encoded = unionConfig.substring(index + 2);
            try {
                String text = ViewUtils.decode(encoded);
                JSONObject json = new JSONObject(text);
                // The version is assigned only after decoding and JSON parsing succeed, so a
                // corrupt cache leaves it null and the next updateConfig will apply its input.
                configVersion = unionConfig.substring(0, index);
                parseConfig(json);
            } catch (Exception e) {
                Logger.log("ssp_sdk", "UnionConfig(): ", e);
            }
        }
    }


    /**
     * 更新配置.
     */
    public void updateConfig(@Nullable String tips) {

        // Null or empty input turns the feature off. The version is cleared, and only if config
        // was loaded is the flag dropped and the cache emptied. The slot map itself is left as it
        // is.
        if (TextUtils.isEmpty(tips)) {
            Logger.log("adn updateConfig(): close.");
            this.configVersion = null;
            if (configLoaded.compareAndSet(true, false)) {
                AdPreferences pref = AdPreferences.getInstance(AppContext.getContext());
                pref.putString("ladnc", "");
                return;
            } else {
                return;
            }
        }

        // Identical text hashes to the current version and returns without parsing or rewriting
        // the cache.
        final String configVersion = ViewUtils.hash(tips);
        if (TextUtils.equals(configVersion, this.configVersion)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(tips);
            // Set only after the JSON text parses, so a syntax error keeps the previous version,
            // slots and cache.
            this.configVersion = configVersion;
            parseConfig(json);

            AdPreferences pref = AdPreferences.getInstance(AppContext.getContext());
            // Written in the same version||encoded form that loadCachedConfig splits.
            pref.putString("ladnc", this.configVersion + "||" + ViewUtils.encode(tips));
        } catch (JSONException e) {
            Logger.log("ssp_sdk", "updateConfig json error", e);
        }
    }

    /**
     * Returns a status with JSON: "not_open", "token_error" on any throwable, "token_is_nil" when
     * no token was built, or "has_token". The JSON maps slotKey to an object of adnType to token
     * string, for example {"s1":{"3":"A:e1;B:e2"}}.
     */
    @NonNull
    @SuppressWarnings("java:S3776")
    public Pair<String, JSONObject> getAdnToken(@NonNull List<AdnRequest> sourceRequests) {

        if (!configLoaded.get()) {
            return new Pair<>("not_open", null);
        }

        if (sourceRequests.size() <= 0) {
            return new Pair<>("not_open", null);
        }

        // Cleared on the first token string put into the result, so a result with no tokens is
        // reported as "token_is_nil".
        boolean isNil = true;
        boolean hasGDT = false;
        JSONObject json;
        try {
            json = new JSONObject();
            for (AdnRequest item : sourceRequests) {
                List<AdItem> slotList = getSlotsByType(item.slotKey, item.type);
                // Stops scanning once an item with adnType 8 is seen in any request. The result
                // then gets an extra "ylh" buyer id entry.
                if (!hasGDT) {
                    for (AdItem slot : slotList) {
                        if (slot.adnType == 8) {
                            hasGDT = true;
                            break;
                        }
                    }
                }
                Map<Integer, StringBuilder> tempTokens = buildTokens(slotList);
                if (tempTokens != null && tempTokens.size() > 0) {
                    JSONObject tempJson = new JSONObject();
                    for (Integer key : tempTokens.keySet()) {
                        tempJson.putOpt(key + "", tempTokens.get(key));
                        isNil = false;
                    }
                    json.put(item.slotKey, tempJson);
                }
            }
            if (hasGDT) {
                json.put("ylh", QiClientFactory.getGDTBuyerId());
            }
        } catch (Throwable e) {
            Logger.log("ssp_sdk", "getAdnToken(): ", e);
            return new Pair<>("token_error", null);
        }

        return isNil ? new Pair<>("token_is_nil", null) : new Pair<>("has_token", json);
    }

    /**
     * Requests one client token per item, with a slot of count 1, and skips empty tokens. It
     * groups tokens by adnType as codeId:encodedToken joined by ";". Two type-3 items with codes A
     * and B give "A:e1;B:e2". It returns null only for an empty list, and may return an empty map
     * when every token is empty.
     */
    private Map<Integer, StringBuilder> buildTokens(List<AdItem> slots) {

        if (slots.size() <= 0) {
            return null;
        }
        Map<Integer, StringBuilder> tokens = new HashMap<>();
        for (AdItem slot : slots) {
            QiSlot qySlot = new QiSlot.Builder()
                    .adType(slot.adType)
                    .codeId(slot.codeId)
                    .count(1)
                    .build();

            String clientToken = QiClientFactory.getToken(
                    AppContext.getContext(), slot.adnType, qySlot);
            if (TextUtils.isEmpty(clientToken)) {
                Logger.log("getToken(): token is null.");
                continue;
            }

            StringBuilder builder = tokens.get(slot.adnType);
            if (builder == null) {
                builder = new StringBuilder();
            } else {
                builder.append(";");
            }
            builder.append(slot.codeId).append(":").append(ViewUtils.encode(clientToken));

            tokens.put(slot.adnType, builder);
        }

        return tokens;
    }

    /**
     * get ad type.
     */
    public int getAdType(String slotKey, String codeId, int defaultType) {
        // Linear search under lock; the first item with a matching codeId wins. defaultType comes
        // back when the slot key or the code is absent.
        synchronized (lock) {
            List<AdItem> slotList = adnSlots.get(slotKey);
            if (slotList == null) {
                return defaultType;
            }
            for (int i = 0; i < slotList.size(); i++) {
                AdItem item = slotList.get(i);
                if (TextUtils.equals(item.codeId, codeId)) {
                    return item.adType;
                }
            }
            return defaultType;
        }
    }

    /**
     * Builds the new map outside the lock and swaps it in under the lock. Keys whose value is not
     * a non-empty array are dropped. If anything throws, the old map and the flag stay as they
     * were. The flag is set even when the new map is empty.
     */
    private void parseConfig(JSONObject json) {
        try {
            ConcurrentHashMap<String, List<AdItem>> slots = new ConcurrentHashMap<>();
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String slotKey = String.valueOf(iterator.next());
                JSONArray itemsJson = json.optJSONArray(slotKey);
                if (itemsJson == null || itemsJson.length() == 0) {
                    continue;
                }
                int size = itemsJson.length();
                List<AdItem> list = new ArrayList<>(size);
                for (int j = 0; j < size; j++) {
                    AdItem item = new AdItem(itemsJson.optJSONObject(j));
                    list.add(item);
                }
                slots.put(slotKey, list);
            }

            synchronized (lock) {
                this.adnSlots.clear();
                this.adnSlots.putAll(slots);
            }
            configLoaded.set(true);
        } catch (Exception e) {
            Logger.log("ssp_sdk", "parseConfig(): ", e);
        }

    }

    /**
     * Turns the request type into a bit mask: 1 gives 2, 2 gives 3, and anything else gives 1. An
     * item is kept when its mask shares a bit. For example, item mask 2 is excluded for type 0
     * (2&1=0) and included for type 2 (2&3=2).
     */
    private List<AdItem> getSlotsByType(String slotKey, int type) {
        int mask;
        switch (type) {
            case 1:
                mask = 1 << 1;
                break;
            case 2:
                mask = (1 << 0) | (1 << 1);
                break;
            default:
                mask = 1 << 0;
                break;
        }

        List<AdItem> items = new ArrayList<>();
        synchronized (lock) {
            List<AdItem> tempSlots = adnSlots.get(slotKey);
            if (tempSlots == null || tempSlots.size() == 0) {
                // A fresh empty list, never null, so callers can iterate it directly.
                return items;
            }
            for (int j = 0; j < tempSlots.size(); j++) {
                AdItem item = tempSlots.get(j);
                if ((item.mask & mask) > 0) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
