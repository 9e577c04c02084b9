/*
 * Asks an on-device model to name the advertiser behind each winning ad and returns the matches
 * through an asynchronous callback. getAdvertiserListByCompute first checks that the feature is
 * on, that winning ads exist and that a registered model is configured for the entity_extract
 * scene, and any failed check answers null at once. It then turns each usable ad into a JSON row
 * for the model and a pending AdvertiserItem stored under a composite key, and hands the rows to
 * runCompute. handleComputeResult joins the model's predictions back to those items by the same
 * key, calls back with the filled items and reports stats, after which reportFetchResults logs the
 * pending items.
 */
package com.elravo.dai.biz.advertiser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.IDAICallback;
import com.elravo.api.IDAIService;
import com.elravo.dai.DAIHelper;
import com.elravo.dai.NoahDAIManager;
import com.elravo.dai.config.ModelInfoManager;
import com.elravo.dai.stat.ModelStatsReporter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.advertiser.AdvertiserConverter;
import com.elravo.sdk.business.advertiser.AdvertiserItem;
import com.elravo.sdk.business.dai.advertiser.AdvertiserComputer;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertiserComputerImpl implements AdvertiserComputer {

    private static final String TAG = "DAIAdvertiserComputerImpl";

    /**
     * Keys shared by the JSON rows sent to the model and the prediction rows read back; ad_id,
     * adn_id and cache_session_id must agree on both sides for the buildAdKey lookups to match.
     */
    private static final String MATERIAL_INFO_KEY = "material_info";
    private static final String CACHE_SESSION_ID_KEY = "cache_session_id";
    private static final String ADN_ID = "adn_id";
    private static final String PLACEMENT_ID = "placement_id";
    private static final String AD_ID_KEY = "ad_id";
    private static final String CONTENT_KEY = "content";
    private static final String PRED_RESULT_KEY = "pred_result";
    private static final String ADVERTISER_KEY = "advertiser";
    private static final String MODEL_PRED_INFO_KEY = "model_pred_info";
    private static final String SESSION_ID_KEY = "session_id";

    /**
     * Every early exit calls callback.onResult(null) on the calling thread before returning, and
     * only the successful path defers the callback to the compute callback, so a caller sees null
     * both for a disabled feature and for nothing to compute.
     */
    @Override
    public void getAdvertiserListByCompute(@NonNull final com.elravo.sdk.business.advertiser.AdvertiserRequest request,
                     @NonNull final AdvertiserCallback callback) {
        if (!DAIHelper.isDAIAdvertiserEnable()) {
            RunLog.i("Noah-DAI", TAG + " ,getAdvertiserListByCompute, isDAIAdvertiserEnable return false, slotKey: " + request.slotKey);
            callback.onResult(null);
            return;
        }

        if (CollectionUtil.isEmpty(request.winAds)) {
            RunLog.w("Noah-DAI", TAG + " ,getAdvertiserList, winAds is empty, slotKey: " + request.slotKey);
            callback.onResult(null);
            return;
        }

        // The three checks leave daiService non-null exactly when runComputeFlag is true, which is
        // why the runCompute call below needs no null check.
        IDAIService daiService = null;
        boolean runComputeFlag;
        String modelName = ModelInfoManager.getInstance().getModelNameForScene("entity_extract", request.slotKey);
        if (StringUtil.isEmpty(modelName)) {
            RunLog.w("Noah-DAI", TAG + " ,getAdvertiserList, run dai compute error, not find target model, slotKey: " + request.slotKey);
            runComputeFlag = false;
        } else {
            daiService = NoahDAIManager.getInstance().getDAIService();
            if (daiService == null) {
                RunLog.i("Noah-DAI", TAG + " ,getAdvertiserList, run dai compute error, daiService is null, slotKey: " + request.slotKey);
                runComputeFlag = false;
            } else if (!daiService.isModelRegistered(modelName)) {
                RunLog.i("Noah-DAI", TAG + " ,getAdvertiserList, run dai compute error, modelName isModelRegistered return false");
                runComputeFlag = false;
            } else {
                runComputeFlag = true;
            }
        }

        if (!runComputeFlag) {
            callback.onResult(null);
            return;
        }

        // Seconds since the epoch, taken once so every item built for this request shares the same
        // timestamp.
        long timeLong = System.currentTimeMillis() / 1000;

        JSONArray materialInfoArray = new JSONArray();
        // Pending items keyed by buildAdKey; handleComputeResult sets the advertiser on these same
        // objects, so the map is captured by the callback and the items it returns are the ones
        // created here.
        final Map<String, AdvertiserItem> advertiserInfoMap = new HashMap<>(4);
        // Null entries and ads lacking an ad id or content are skipped, so they get neither a
        // model row nor a pending item.
        for (com.elravo.sdk.business.dai.advertiser.SimpleMaterialInfo simpleMaterialInfo : request.winAds) {
            if (simpleMaterialInfo == null) {
                RunLog.w("Noah-DAI", TAG + " ,getAdvertiserList, simpleMaterialInfo is null");
                continue;
            }

            String adnId = simpleMaterialInfo.adnId;
            String originalAdId = simpleMaterialInfo.adId;
            if (StringUtil.isEmpty(originalAdId)) {
                RunLog.w("Noah-DAI", TAG + " ,getAdvertiserList, adapter.getAdnProduct().getOriginalAdId() is null, adnId: " + adnId);
                continue;
            }

            String adContent = simpleMaterialInfo.content;
            if (StringUtil.isEmpty(adContent)) {
                RunLog.w("Noah-DAI", TAG + " ,getAdvertiserList, ad content is null, adnId: " + adnId + " ,adId: " + originalAdId);
                continue;
            }

            // Row order in materialInfoArray follows request.winAds; session id and placement id
            // are put in as given, even when null.
            JSONObject materialInfo = new JSONObject();
            materialInfo.put(CACHE_SESSION_ID_KEY, simpleMaterialInfo.sessionId);
            materialInfo.put(ADN_ID, adnId);
            materialInfo.put(PLACEMENT_ID, simpleMaterialInfo.placementId);
            materialInfo.put(AD_ID_KEY, originalAdId);
            materialInfo.put(CONTENT_KEY, adContent);
            materialInfoArray.add(materialInfo);

            AdvertiserItem advertiserInfo = new AdvertiserItem();
            advertiserInfo.intent = request.intent; //意图
            advertiserInfo.materialIntent = simpleMaterialInfo.materialIntent; //素材意图
            advertiserInfo.adnId = adnId;
            advertiserInfo.timestamp = timeLong;
            // Two ads with the same adn id, ad id and session id produce the same key: both rows
            // reach the model, but the map keeps only the later item.
            advertiserInfoMap.put(buildAdKey(adnId, originalAdId, simpleMaterialInfo.sessionId), advertiserInfo);
        }

        // Reached when every entry was skipped, so the model is never run on an empty list.
        if (materialInfoArray.size() == 0) {
            RunLog.w("Noah-DAI", TAG + " ,getAdvertiserList, materialInfoArray is empty, slotKey: " + request.slotKey);
            callback.onResult(null);
            return;
        }

        Map<String, Object> inputParams = new HashMap<>(4);
        // The rows travel to the model as one JSON string rather than as a nested structure.
        inputParams.put(MATERIAL_INFO_KEY, materialInfoArray.toString());

        Map<String, Object> statInfo = new HashMap<>(4);
        statInfo.put("pub", request.slotKey);
        statInfo.put("app_key", request.appKey);
        // Slot key and app key are passed under custom_stat_info for the service's statistics.
        inputParams.put("custom_stat_info", statInfo);

        // The result may arrive later; the request, the map and the callback reach
        // handleComputeResult through the anonymous class's captured final variables.
        daiService.runCompute(modelName, inputParams, new IDAICallback() {
            @Override
            public void onResult(@NonNull String modelName, boolean success, @Nullable Map<String, Object> outData) {
                handleComputeResult(modelName, success, outData, request, advertiserInfoMap, callback);
            }
        });
    }

    /**
     * A failed or empty compute yields null. Otherwise each pred_result row needs a non-empty
     * ad_id, adn_id and advertiser plus a pending item found by key; rows failing any test are
     * logged and dropped, and the rest get their advertiser set and are returned in prediction
     * order. When every row is dropped, an empty list is returned rather than null.
     */
    private void handleComputeResult(@NonNull String modelName, boolean success, @Nullable Map<String, Object> outData,
                                     @NonNull com.elravo.sdk.business.advertiser.AdvertiserRequest request,
                                     @NonNull Map<String, AdvertiserItem> advertiserInfoMap,
                                     @NonNull AdvertiserCallback callback) {
        if (!success || CollectionUtil.isMapEmpty(outData)) {
            RunLog.i("Noah-DAI", TAG + " ,handleComputeResult, run dai compute error, modelName: " + modelName + " ,success: " + success + " ,outData is empty");
            callback.onResult(null);
        } else {
            JSONArray predResult = null;
            try {
                // The cast expects the service to return a fastjson JSONArray; any other type
                // throws into the catch below, which answers null.
                predResult = (JSONArray) outData.get(PRED_RESULT_KEY);
                if (CollectionUtil.isEmpty(predResult)) {
                    RunLog.i("Noah-DAI", TAG + " ,handleComputeResult, run dai compute error, modelName: " + modelName + " ,success: " + success + " ,predResult is empty");
                    callback.onResult(null);
                } else {
                    List<AdvertiserItem> advertiserInfoList = new ArrayList<>();
                    for (int i = 0; i < predResult.size(); i++) {
                        JSONObject predResultJSON = predResult.getJSONObject(i);
                        if (predResultJSON == null) {
                            RunLog.w("Noah-DAI", TAG + " ,handleComputeResult, predResult.getJSONObject(" + i + ") is null");
                            continue;
                        }

                        String adId = predResultJSON.getString(AD_ID_KEY);
                        String adnId = predResultJSON.getString(ADN_ID);
                        if (StringUtil.isEmpty(adId)) {
                            RunLog.w("Noah-DAI", TAG + " ,handleComputeResult, predResult.getJSONObject(" + i + ").getString(AD_ID) is null, adnId: " + adnId);
                            continue;
                        } else if (StringUtil.isEmpty(adnId)) {
                            RunLog.w("Noah-DAI", TAG + " ,handleComputeResult, predResult.getJSONObject(" + i + ").getString(ADN_ID) is null, adId: " + adId);
                            continue;
                        }

                        String advertiser = predResultJSON.getString(ADVERTISER_KEY);
                        if (StringUtil.isEmpty(advertiser)) {
                            RunLog.w("Noah-DAI", TAG + " ,handleComputeResult, predResult.getJSONObject(" + i + ").getString(ADVERTISER) is null, adnId: " + adnId + " , adId: " + adId);
                            continue;
                        }

                        // The key is rebuilt from the prediction's own fields, so a missing
                        // cache_session_id becomes the text null and matches rows whose session id
                        // was null when sent. Example: adn 7, ad a1 and no session give the key
                        // 7_a1_null on both sides.
                        AdvertiserItem advertiserInfo = advertiserInfoMap.get(buildAdKey(adnId, adId, predResultJSON.getString(CACHE_SESSION_ID_KEY)));
                        if (advertiserInfo == null) {
                            RunLog.w("Noah-DAI", TAG + " ,handleComputeResult, advertiserInfoMap.get(" + adId + ") is null, adnId: " + adnId + " ," + "adId: " + adId);
                            continue;
                        }
                        advertiserInfo.advertiser = advertiser;
                        advertiserInfoList.add(advertiserInfo);
                    }
                    callback.onResult(advertiserInfoList);
                }

                // Stats are reported whether or not any prediction matched, with empty strings
                // sent when pred_result or model_pred_info is absent; trackInfo starts with the
                // request's session id, and an extraInfo entry under the same key overwrites it.
                JSONArray modelPredInfo = (JSONArray) outData.get(MODEL_PRED_INFO_KEY);
                Map<String, String> trackInfo = new HashMap<>(4);
                trackInfo.put(SESSION_ID_KEY, request.sessionId);
                Map<String, String> extraInfo = request.extraInfo;
                if (extraInfo != null) {
                    trackInfo.putAll(extraInfo);
                }

                ModelStatsReporter.statAdvertiserCompute(modelName,
                        predResult == null ? "" : predResult.toJSONString(),
                        (String) outData.get("model_cost"),
                        modelPredInfo == null ? "" : modelPredInfo.toJSONString(),
                        trackInfo);

                RunLog.i("Noah-DAI", TAG + " ,handleComputeResult, run dai compute success, modelName: " + modelName + " ,success: " + success + " ,outData: " + outData);
            } catch (Throwable t) {
                RunLog.e("Noah-DAI", TAG + " ,handleComputeResult, error", t);
                callback.onResult(null);
            }
        }
        // Runs after every outcome of the compute, failures included, so the fetch log also covers
        // items whose advertiser stayed unset.
        reportFetchResults(advertiserInfoMap);
    }

    /**
     * 记录拉取的结果，用于查看拉取的情况
     */
    private void reportFetchResults(@NonNull Map<String, AdvertiserItem> advertiserInfoMap) {
        try {
            List<AdvertiserItem> records = new ArrayList<>(advertiserInfoMap.values());
            JSON jsonArray = AdvertiserConverter.toJson(records);
            String eventSuffix = (jsonArray == null) ? "[]" : jsonArray.toString();
            WaStatsHelper.reportFetchAdvResult(eventSuffix);
        } catch (Throwable e) {
            RunLog.e("Noah-DAI", TAG + " ," + "statFetchResult, error", e);
        }
    }

    /**
     * Joins the three ids with underscores; Java string concatenation turns a null session id into
     * the text null, so 3, x9 and null give 3_x9_null.
     */
    private String buildAdKey(@NonNull String adnId, @NonNull String adId, @Nullable String sessionId) {
        return adnId + "_" + adId + "_" + sessionId;
    }
}
