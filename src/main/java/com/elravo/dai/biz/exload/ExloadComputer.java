/*
 * Decides how insurance ads are distributed for an ad task, either by an on-device exload model or
 * by the default list from InsuranceHelper.buildSendList. distribute checks the slot's exload
 * switch, a non-empty filterSentList and a registered model, then sends up to a configured number
 * of adapters, plus optionally the insurance cache contents, to runCompute.
 * handleExloadComputeResult turns the model's adn_pid_list into DistributeItems when every entry
 * succeeded. Each path ends by passing either the model's list or the default list to
 * callback.onResult.
 */
package com.elravo.dai.biz.exload;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.IDAICallback;
import com.elravo.api.IDAIService;
import com.elravo.dai.DAIHelper;
import com.elravo.dai.NoahDAIManager;
import com.elravo.dai.config.ModelInfoManager;
import com.elravo.dai.stat.ModelStatsReporter;
import com.alibaba.fastjson.JSON;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.InsuranceAdCache;
import com.elravo.sdk.business.cache.InsuranceHelper;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.dai.DaiInsuranceService;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExloadComputer implements DaiInsuranceService {

    private static final String TAG = "DAIExloadComputer";

    /**
     * The default list is produced synchronously only when sendFlag stays false; once runCompute
     * has been called, the answer comes from handleExloadComputeResult instead.
     */
    @Override
    public void distribute(AdTask task, List<BaseAdAdapter> insuranceCanSendList, List<BaseAdAdapter> filterSentList,
                  @NonNull InsuranceHelper.InsuranceCallback callback) {
        boolean isAllowInsuranceWitparam = DAIHelper.isDAIExloadEnable(task.getSlotKey());

        boolean sendFlag = false;
        if (!isAllowInsuranceWitparam) {
            RunLog.i("Noah-DAI", TAG + " ,createInsuranceSendPidModelsByCompute, isDAIExloadEnable return false");
        }

        // An empty filterSentList or a disabled switch skips the model entirely and goes straight
        // to the default list.
        if (!CollectionUtil.isEmpty(filterSentList) && isAllowInsuranceWitparam) {

            String modelName = ModelInfoManager.getInstance().getModelNameForScene("exload", task.getSlotKey());
            IDAIService daiService = null;
            boolean runComputeFlag;
            // The model must be configured for the exload scene, the service must exist and the
            // model must be registered before anything is computed.
            if (StringUtil.isEmpty(modelName)) {
                RunLog.w("Noah-DAI", TAG + " ,createInsuranceSendPidModelsByCompute, run dai compute error, not find target model");
                runComputeFlag = false;
            } else {
                daiService = NoahDAIManager.getInstance().getDAIService();
                if (daiService == null) {
                    RunLog.i("Noah-DAI", TAG + " ,createInsuranceSendPidModelsByCompute, run dai compute error, daiService is null");
                    runComputeFlag = false;
                } else if (!daiService.isModelRegistered(modelName)) {
                    RunLog.i("Noah-DAI", TAG + " ,createInsuranceSendPidModelsByCompute, run dai compute error, modelName isModelRegistered return false");
                    runComputeFlag = false;
                } else {
                    runComputeFlag = true;
                }
            }

            if (runComputeFlag) {
                // Caps the adapters sent to the model at exload_compute_max_length, default 10. A
                // negative value falls back to 10, while 0 leaves the input empty, so the model is
                // skipped and the default list is used.
                int reqAdCountLimit = AdContextHolder.getAdContext().getServerConfig().getInt(
                        "exload_compute_max_length", 10);
                if (reqAdCountLimit < 0) {
                    reqAdCountLimit = 10;
                }

                List<BaseAdAdapter> inputAdapterList = filterSentList;
                if (filterSentList.size() > reqAdCountLimit) {
                    // subList is a view over filterSentList that keeps the first entries in order;
                    // for example, 15 adapters with a limit of 10 send entries 0 to 9.
                    inputAdapterList = filterSentList.subList(0, reqAdCountLimit);
                }

                JSONArray inputAdnPidArray = new JSONArray();
                try {
                    // Each row carries adn, pid and price, plus fromInsCache (taken from isBidAd)
                    // and supportMultiLoad as the strings true or false.
                    for (BaseAdAdapter adapter : inputAdapterList) {
                        JSONObject adJson = new JSONObject();
                        adJson.put("adn", adapter.getAdnInfo().getAdnId());
                        adJson.put("pid", adapter.getAdnInfo().getPlacementId());
                        adJson.put("price", adapter.getPrice());
                        adJson.put("fromInsCache", String.valueOf(adapter.getAdData().isBidAd()));

                        adJson.put("supportMultiLoad", String.valueOf(adapter.getAdnInfo().isMultiLoad()));
                        inputAdnPidArray.put(adJson);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                if (inputAdnPidArray.length() > 0) {
                    // The base parameters come from DAIHelper, and the model's file names are
                    // added as a JSON array string only when the model has any.
                    Map<String, Object> inputParams = DAIHelper.createBaseInputParams();
                    inputParams.put("adn_pid_list", inputAdnPidArray.toString());
                    List<String> fileNames = ModelInfoManager.getInstance().getModelFileNames(modelName);
                    if (!CollectionUtil.isEmpty(fileNames)) {
                        inputParams.put("model_file_name", JSON.toJSONString(fileNames));
                    }

                    Map<String, Object> statInfo = new HashMap<>(4);
                    statInfo.put("pub", task.getSlotKey());
                    statInfo.put("app_key", task.getAppKey());
                    inputParams.put("custom_stat_info", statInfo);
                    addCacheAdListInfo(task, inputParams);

                    RunLog.d("Noah-DAI", TAG + " ,call compute, modelName: " + modelName + " ,inputAdnPidArray: " + inputAdnPidArray);

                    // The callback captures the original lists so that the default list can still
                    // be rebuilt after a failed compute.
                    daiService.runCompute(modelName, inputParams, new IDAICallback() {
                        @Override
                        public void onResult(@NonNull String modelName, boolean success, @Nullable Map<String, Object> outData) {
                            handleExloadComputeResult(modelName, success, outData, task, insuranceCanSendList, filterSentList, callback);
                        }
                    });
                    // Set only after runCompute is issued, which suppresses the synchronous
                    // fallback below.
                    sendFlag = true;
                }
            }
        }
        if (!sendFlag) {
            callback.onResult(InsuranceHelper.buildSendList(task, insuranceCanSendList, filterSentList));
        }
    }

    /**
     * Adds this task's insurance cache as cache_ad_list text unless dai_exload_add_cache_ad_info
     * is set to something other than 1 (default 1); a null cache is sent as an empty array.
     */
    private void addCacheAdListInfo(@NonNull AdTask task, @NonNull Map<String, Object> DAIInputParams) {
        ServerConfig serverConfig = AdContextHolder.getAdContext().getServerConfig();
        boolean isNeedAddCacheAdListInfo = serverConfig.getInt("dai_exload_add_cache_ad_info", 1) == 1;

        if (isNeedAddCacheAdListInfo) {
            JSONArray currentAdArrayCache = InsuranceAdCache.getInstance().getCacheJson(task);
            String cacheAdListInputStr = (currentAdArrayCache == null) ? "[]" : currentAdArrayCache.toString();
            DAIInputParams.put("cache_ad_list", cacheAdListInputStr);
            RunLog.d("Noah-DAI", TAG + " ,addCacheAdListInfoIfNeed, cache_ad_list: " + DAIInputParams.get("cache_ad_list"));
        } else {
            RunLog.d("Noah-DAI", TAG + " ,addCacheAdListInfoIfNeed, no need to add");
        }
    }

    /**
     * Reads the model output with fastjson, although the input was built with org.json. The plan
     * is delivered only when adn_pid_list is non-empty and every entry reports is_success, and the
     * first failing entry stops the loop. In every other case, including a failed compute, empty
     * output or any exception, the default list from buildSendList is delivered instead.
     */
    private static void handleExloadComputeResult(@NonNull String modelName, boolean success, @Nullable Map<String, Object> outData,
                                                  AdTask task, List<BaseAdAdapter> insuranceCanSendList,
                                                  List<BaseAdAdapter> filterSentList, @NonNull InsuranceHelper.InsuranceCallback callback) {
        RunLog.d("Noah-DAI", TAG + " ,handleExloadComputeResult, modelName: " + modelName + " ,success: " + success + " ,isMainThread: " + ThreadUtil.isMainThread() + " ,outData: " + JSON.toJSONString(outData));
        boolean isComputeSuccess = false;
        if (!success || CollectionUtil.isMapEmpty(outData)) {
            RunLog.e("Noah-DAI", TAG + " ,handleExloadComputeResult compute error, success: " + success + " , outData is empty: " + CollectionUtil.isMapEmpty(outData));
        } else {
            List<InsuranceAdCache.DistributeItem> needSendList = new ArrayList<>();
            try {
                com.alibaba.fastjson.JSONArray adnPidListArray = (com.alibaba.fastjson.JSONArray) outData.get("adn_pid_list");
                if (adnPidListArray != null && adnPidListArray.size() > 0) {
                    boolean allSuccess = true;
                    for (int index = 0; index < adnPidListArray.size(); index++) {
                        com.alibaba.fastjson.JSONObject singleAdnPidJSON = adnPidListArray.getJSONObject(index);
                        boolean isSuccess = singleAdnPidJSON.getBoolean("is_success");
                        if (!isSuccess) {
                            allSuccess = false;
                            break;
                        }
                        String adnPid = singleAdnPidJSON.getString("pid");
                        int exNum = singleAdnPidJSON.getInteger("ex_num");
                        // Every item starts with isFirstUse true and price -1 whatever the model
                        // row says; only pid, ex_num, supportMultiLoad and ex_model_score come
                        // from the output.
                        boolean isFirstUse = true;
                        double price = -1;
                        boolean supportMultiLoad = singleAdnPidJSON.getBoolean("supportMultiLoad");

                        String exModelScore = singleAdnPidJSON.getString("ex_model_score");
                        InsuranceAdCache.DistributeItem distributeItem = new InsuranceAdCache.DistributeItem(adnPid, exNum, isFirstUse, price, supportMultiLoad, exModelScore);
                        needSendList.add(distributeItem);
                    }

                    // Stats are reported with the whole adn_pid_list before the success check, so
                    // a rejected plan is still recorded.
                    com.alibaba.fastjson.JSONArray modelPredInfo = (com.alibaba.fastjson.JSONArray) outData.get("model_pred_info");
                    ModelStatsReporter.statExloadCompute(task, modelName, adnPidListArray.toJSONString(), (String) outData.get("model_cost"),
                            modelPredInfo == null ? "" : modelPredInfo.toJSONString());

                    if (allSuccess) {
                        callback.onResult(needSendList);
                    }
                    isComputeSuccess = allSuccess;
                } else {
                    RunLog.w("Noah-DAI", TAG + " ,handleExloadComputeResult, adnPidListStr is empty");
                }
            } catch (Throwable t) {
                RunLog.e("Noah-DAI", TAG + " ,handleExloadComputeResult compute result process error: " + Log.getStackTraceString(t));
            }
        }

        if (!isComputeSuccess) {
            callback.onResult(InsuranceHelper.buildSendList(task, insuranceCanSendList, filterSentList));
        }
    }
}
