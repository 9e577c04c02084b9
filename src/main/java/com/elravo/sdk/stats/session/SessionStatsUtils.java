/*
 * Builds JSON payloads and composite keys for ad session statistics. joinKey combines a slot key
 * and a request id into one string key. getAdActionName chooses the action type from a task's load
 * type. Three builders turn an ad product, a task plus action, or a string map into JSONObject
 * instances. The builders print any JSONException and still return the object, so callers always
 * get a non-null result.
 */
package com.elravo.sdk.stats.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.constant.AdConstants;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and every member is static, so results depend only on the arguments passed in.
 */
public class SessionStatsUtils {
    @NonNull
    public static String joinKey(@NonNull String slotKey, @NonNull String requestId) {
        // The separator is added without escaping, so slot "home" with request "r1" gives
        // "home_r1", while "a_b" with "c" and "a" with "b_c" both give "a_b_c".
        return slotKey + "_" + requestId;
    }

    @NonNull
    public static String getAdActionName(@NonNull AdTask adTask) {
        // Only a load type of exactly 2 is treated as a preload; every other value, including 0
        // and negatives, falls to AD_GET.
        if (adTask.getLoadType() == 2) {
            return SessionStatsData.ActionType.AD_PRELOAD;
        } else {
            return SessionStatsData.ActionType.AD_GET;
        }
    }

    @NonNull
    public static JSONObject buildAdJson(@NonNull AdnProduct adnProduct) {
        JSONObject adObject = new JSONObject();
        // All puts share one try block, so if one throws, the keys after it are skipped and a
        // partly filled object is returned.
        try {
            // Under org.json rules a null value from a getter removes that key instead of storing
            // null, so absent fields are missing from the output rather than present as null.
            adObject.put(SessionStatsData.ParamKey.SEARCH_ID, adnProduct.getAdSearchId());
            adObject.put(SessionStatsData.ParamKey.PRE_SESSION_ID, adnProduct.getSessionId());
            adObject.put(SessionStatsData.ParamKey.ADN_ID, adnProduct.getAdnId());
            adObject.put(SessionStatsData.ParamKey.IDEA_ID, adnProduct.getAssetId());
            adObject.put(SessionStatsData.ParamKey.ADN_NODE_TYPE, adnProduct.getAdMode());
            // The PRIORITY key is filled from getAdnVersion, so readers of this payload get the
            // adn version under that name.
            adObject.put(SessionStatsData.ParamKey.PRIORITY, adnProduct.getAdnVersion());
            adObject.put(SessionStatsData.ParamKey.PRICE, adnProduct.getPrice());
            adObject.put(SessionStatsData.ParamKey.CURRENCY, adnProduct.getCurrency());
            adObject.put(SessionStatsData.ParamKey.PLACEMENT_ID, adnProduct.getPlacementId());
        } catch (JSONException e) {
            // The exception is printed and swallowed, so the caller cannot tell a complete object
            // from a partial one.
            e.printStackTrace();
        }
        return adObject;
    }

    @NonNull
    public static JSONObject buildActionJson(@NonNull AdTask adTask, @NonNull String action) {
        // Holds two keys: the task's slot key and the action string passed in by the caller,
        // stored as given.
        JSONObject extroObject = new JSONObject();

        try {
            extroObject.put(SessionStatsData.ParamKey.SLOT_KEY, adTask.getSlotKey());
            extroObject.put(SessionStatsData.ParamKey.ACTION_CATEGORY, action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extroObject;
    }

    @NonNull
    public static JSONObject mapToJson(@NonNull Map<String, String> requestInfo) {
        JSONObject requestInfoObject = new JSONObject();
        // Entries are copied in the map's own iteration order; an empty map yields an empty
        // object.
        for (Map.Entry<String, String> entrySet : requestInfo.entrySet()) {
            // The try sits inside the loop, so one entry that fails to store is skipped while the
            // rest are still copied; for example, a map with "a" to "1" becomes the object with
            // key "a" and value "1".
            try {
                // A null value removes the key under org.json rules, so entries mapped to null do
                // not appear in the result.
                requestInfoObject.put(entrySet.getKey(), entrySet.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestInfoObject;
    }


    public static void reportAdnList(@NonNull AdTask adTask, @AdConstants.ProductType int type, @Nullable List<AdnController> adnControllerList) {
    }
    public static void reportAdnAdapterEvent(@NonNull AdTask adTask, @NonNull BaseAdAdapter adAdapter, @NonNull String adnAdInfo,@NonNull String event) {
    }
    public static void reportErrorEvent(@NonNull AdTask adTask, @NonNull String description, @AdConstants.ProductType int adnId,
                                        int adnVersionType, int errorCode , @Nullable String message, @Nullable JSONArray extInfo, int slotId) {
    }
    public static void reportErrorEventDetail(@NonNull AdTask adTask, @NonNull String description, @AdConstants.ProductType int adnId,
                                              int adnVersionType, int status , @Nullable String message, @Nullable JSONArray extInfo, int slotId, int errorCode) {
    }
    public static void reportConfigList(@NonNull AdTask adTask,
                                        @NonNull String description, int adnId,
                                        int adnVersionType,
                                        @NonNull List<AdnInfo> adnInfoList, int errorCode) {
    }
    public static void reportConfigListDetail(@NonNull AdTask adTask,
                                              @NonNull String description,
                                              int adnId, int adnVersionType,
                                              @NonNull List<AdnInfo> adnInfoList, int errorCode, int slotType) {
    }

    public static void reportAdapterEvent(@NonNull AdTask adTask, @NonNull String description,
                                          @NonNull String adnAdInfo, @NonNull BaseAdAdapter adAdapter ) {
    }

    public static void reportConfigEvent(@NonNull AdTask adTask, @NonNull String eventName, @NonNull String reason, @NonNull AdnInfo adnInfo) {
    }

    public static void reportConfigFlag(@NonNull AdTask adTask, @NonNull String eventName, @NonNull String reason, @NonNull AdnInfo mAdnInfo, boolean sdkAdn) {
    }
    public static void reportConfigAdapterList(@NonNull AdTask adTask,@NonNull String eventName, @NonNull String reason, @NonNull AdnInfo adnInfo, @AdConstants.ProductType int productType, @Nullable List<BaseAdAdapter> downgradeList) {

    }
    public static void reportConfigAdapterListFlag(@NonNull AdTask adTask,@NonNull String eventName, @NonNull String reason, @NonNull AdnInfo adnInfo, @AdConstants.ProductType int productType, @Nullable List<BaseAdAdapter> downgradeList, boolean bool) {

    }
    public static void reportEngineEvent(@NonNull AdTask adTask) {
    }
    public static void reportAdapterList(@NonNull AdTask adTask, @AdConstants.ProductType int loadFrom, @Nullable List<BaseAdAdapter> adapters ) {

    }
}
