/*
 * Loads ads ahead of use for one ad task. It parses the slot's level configs into ad network
 * configs and picks either one requested network or the rerank configs whose cache pool still
 * needs ads, then creates a controller for each pick and asks each one for a demand load. Creation
 * callbacks are counted under a lock until one per config has arrived, and demand results are then
 * counted until every controller has answered. Unless timed out, the task finishes with ads if any
 * load succeeded and with NO_FILL otherwise. A failed load may queue one delayed retry per cache
 * key, tracked in a set shared by all instances. The insurance path loads placements chosen by
 * InsuranceAdCache and stores the results there.
 */
package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.AdnCreator;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.CachePoolManager;
import com.elravo.sdk.business.cache.InsuranceAdCache;
import com.elravo.sdk.business.cache.ObjectCacheRegistry;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.frequently.AdFrequentManager;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemandExecutor extends AbsFetchAdExecutor {

    private static final String TAG = "DemandExecutor";
    public static final int STAGE_0 = 0;
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;
    public static final int STAGE_4 = 4;
    public static final int STAGE_5 = 5;
    public static final int STAGE_6 = 6;
    public static final int STAGE_7 = 7;

    // 正在延迟预加载的缓存key，避免重复提交
    private static final Set<String> PRELOADING_KEYS = new HashSet<>();

    /**
     * Demand results received so far, compared with expectedCount in onDemandFinished to decide
     * when the batch is done.
     */
    private int finishedCount;
    /**
     * Creation callbacks received from AdnCreator, guarded by lock. When it reaches the number of
     * configs, the collected controllers are loaded; any later callback is logged and dropped.
     */
    private int callbackCount;
    /**
     * Number of controllers actually created, which is fewer than the number of configs when
     * creation yields null.
     */
    private int expectedCount;
    /**
     * Guards callbackCount and the controller list that the creation callbacks fill.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * When set, the mediation rerank branch of execute keeps only configs whose placement id is in
     * this list; null keeps all of them.
     */
    private List<String> includePids;
    /**
     * Sent as the fr value of the tracking params on every demand load started by createAdns.
     */
    private final int loadMode;

    public DemandExecutor(@NonNull AdTask adTask, @Nullable FetchAdCallback callback, int loadMode) {
        super(adTask, callback);
        this.loadMode = loadMode;
    }

    @Override
    public void execute() {
        // A null result means the config check failed, and an empty one means no level produced a
        // valid config. Both end the task with CONFIG_ERROR before any controller is created.
        List<AdnInfo> cfgList = requestAdnConfigs();
        if (cfgList == null || cfgList.isEmpty()) {
            finishWithError(AdError.CONFIG_ERROR);
            return;
        }
        List<AdnInfo> demandAdnList = new ArrayList<>();
        // A positive demandAdnId overrides both rerank flags. Only demand-enabled configs with
        // that exact id are loaded, each one once.
        if (mAdTask.getRequestInfo().demandAdnId > 0) {
            List<Integer> demandAdnIdFilterList = new ArrayList<>();
            demandAdnIdFilterList.add(mAdTask.getRequestInfo().demandAdnId);
            for (AdnInfo adnInfo : cfgList) {
                if (adnInfo.isDemandEnabled() && demandAdnIdFilterList.contains(adnInfo.getAdnId())) {
                    demandAdnList.add(adnInfo);
                }
            }
        } else if (mAdTask.getRequestInfo().demandRerankCache || mAdTask.getRequestInfo().useRerankCacheMediation) {
            // Both rerank flags lead here, but demandRerankCache wins, so mediation configs are
            // considered only when it is false.
            List<AdnInfo> rerankAdnList = new ArrayList<>();
            for (AdnInfo adnInfo : cfgList) {
                if (adnInfo.isRerank()) {
                    // With demandRerankCache set, only rerank-cache configs are taken and
                    // includePids is ignored.
                    if (mAdTask.getRequestInfo().demandRerankCache) {
                        if (adnInfo.isRerankCache()) {
                            rerankAdnList.add(adnInfo);
                        }
                    } else if (mAdTask.getRequestInfo().useRerankCacheMediation && adnInfo.isRerankMediation()) {
                        // 指定了pid集合时只保留集合内的pid
                        if (includePids != null) {
                            // The includePids filter applies only to this mediation branch.
                            if (includePids.contains(adnInfo.getPlacementId())) {
                                rerankAdnList.add(adnInfo);
                            }
                        } else {
                            rerankAdnList.add(adnInfo);
                        }
                    }
                }
            }

            // Each chosen config is sized against its cache pool. The value from countAds is
            // treated as how many more ads the placement needs, and zero or less means the pool is
            // full.
            for (AdnInfo adnInfo : rerankAdnList) {
                int needIncreaseNum = CachePoolManager.getPoolForTask(mAdTask)
                        .countAds(adnInfo.getPlacementId(), adnInfo.getCacheCount());
                if (needIncreaseNum > 0) {
                    RunLog.i("Noah-Cache", "startPreload: " + "" +
                            "adnId = " + adnInfo.getAdnId() + " pid = " + adnInfo.getPlacementId()
                            + " needIncreaseNum = " + needIncreaseNum);
                    // A multi-load config is added once whatever the shortfall. Otherwise the same
                    // AdnInfo object is added once per missing ad; for example, needIncreaseNum 3
                    // gives three entries and so three controllers.
                    if (adnInfo.isMultiLoad()) {
                        demandAdnList.add(adnInfo);
                    } else {
                        for (int index = 0; index < needIncreaseNum; ++index) {
                            demandAdnList.add(adnInfo);
                        }
                    }
                } else {
                    RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " " + adnInfo.getAdnId() + " " + adnInfo.getPlacementId() + " demand cache is full so stop load");
                }
            }
        }
        // If neither a demand id nor a rerank flag is set, the list is still empty here and
        // loadDemands ends the task with CONFIG_ERROR.
        loadDemands(demandAdnList);
    }

    /**
     * Sets the mediation placement filter and then runs execute at once, so every call starts a
     * new load. Passing null clears the filter and still starts a load.
     */
    public void setIncludePids(@Nullable List<String> includePids) {
        this.includePids = includePids;

        if (includePids != null) {
            String pidList = "";
            for (String include : includePids) {
                // Builds the log text with a leading comma; for example, the ids a and b give
                // ",a,b".
                pidList += ("," + include);
            }
            RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " rerankLanuch includePids: " + pidList);
        }

        execute();
    }

    @Override
    public void onNodeSuccess(@NonNull AdTask adTask, @NonNull FetchAdNode fetchAdNode, @NonNull List<BaseAdAdapter> adapterList) {
        // Only records a stage mark on the task; the adapter list is not used here.
        adTask.markStage(26);
    }

    @Override
    public void onNodeError(@NonNull AdTask adTask, @Nullable FetchAdNode fetchAdNode, @Nullable AdError adError) {
        adTask.markStage(27);
    }

    private void loadDemands(List<AdnInfo> cfgList) {
        mAdTask.markStage(25);

        // Reached with an empty list when execute selected no config. The stage mark is set before
        // the task finishes with CONFIG_ERROR.
        if (cfgList == null || cfgList.isEmpty()) {
            mAdTask.markStage(28);
            finishWithError(AdError.CONFIG_ERROR);
            return;
        }
        // The timeout is scheduled right after controller creation is requested, and
        // onDemandFinished stops finishing once isTimedOut reports true.
        createAdns(cfgList);
        scheduleTimeout();
    }

    /**
     * Asks AdnCreator for one controller per config and counts the callbacks, starting no load
     * until all of them have answered. This means expectedCount is set before the first demand
     * load begins.
     */
    public void createAdns(List<AdnInfo> adnInfos) {
        final List<AdnController> adnControllers = new ArrayList<>();
        AdnCreator.loadAdnDependencies(mAdTask, adnInfos, new AdnCreator.AdnCreateCallback() {
            @Override
            public void onAdnCreated(AdnController adnController) {
                lock.lock();
                ++callbackCount;
                // A callback beyond the number of configs is ignored, so a creator that answers
                // twice cannot start the loads a second time.
                if (callbackCount > adnInfos.size()) {
                    RunLog.e(TAG, "onCreateAdn callback times exceed");
                    lock.unlock();
                    return;
                }
                // A null controller still counts toward callbackCount but is not loaded, so each
                // failed creation shrinks the batch.
                if (null != adnController) {
                    adnControllers.add(adnController);
                }
                // The last expected callback releases the lock before loading, so the loads and
                // any result callbacks they fire run outside the lock.
                if (callbackCount >= adnInfos.size()) {
                    lock.unlock();

                    // Shared by every demand callback of this batch to count its successful loads.
                    final AtomicInteger successCount = new AtomicInteger(0);
                    // When no controller was created, nothing is loaded and this method reports no
                    // result.
                    if (adnControllers.isEmpty()) {
                        return;
                    }
                    // Equals the number of created controllers. For example, three configs with
                    // one null controller give 2, so onDemandFinished finishes after two results.
                    expectedCount = adnControllers.size();
                    for (final AdnController demandController : adnControllers) {

                        demandController.loadDemandAd(new DemandAdCallback() {
                            @Override
                            public void onDemandResult(@NonNull AdTask adTask, boolean success) {
                                if (success) {
                                    successCount.incrementAndGet();
                                } else {
                                    // 加载失败且配置了延迟时间时，稍后再次预加载
                                    long adnLoadDelayTime = demandController.getAdnInfo().getDelayLoadTime();
                                    // Only a positive delay queues a retry. delayPreload also
                                    // requires delayed preload to be enabled and no retry pending
                                    // for the same key.
                                    if (adnLoadDelayTime > 0) {
                                        RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " " + demandController.getAdnInfo().getAdnId() + " " + demandController.getAdnInfo().getPlacementId() + " demand error so delay load by: " + adnLoadDelayTime);
                                        delayPreload(demandController.getAdnInfo());
                                    }
                                }
                                // Passes the successes counted so far. For example, the results
                                // fail, success, fail reach the end on the third call with one
                                // success, so the task finishes with ads.
                                onDemandFinished(successCount.intValue());
                            }
                        }, buildTrackParams(loadMode));
                    }
                } else {
                    // Earlier callbacks only record their controller and release the lock.
                    lock.unlock();
                }
            }
        });
    }

    /**
     * Counts one demand result and, once all expected results are in, finishes the task.
     */
    private void onDemandFinished(int successCount) {
        finishedCount++;
        // After a timeout, results are still counted but no finish is attempted.
        if (isTimedOut()) {
            mAdTask.markStage(29);
            return;
        }
        if (finishedCount >= expectedCount) {
            // One success in the batch is enough to finish with ads; NO_FILL is reported only when
            // every load failed.
            if (successCount > 0) {
                finishWithAds(null);
            } else {
                finishWithError(AdError.NO_FILL);
            }
        }
    }

    /**
     * Reads the slot's level array from the server config and parses it. Returns null when
     * checkConfig does not report HTTP_OK, and an empty list, which is only logged, when no level
     * yields a valid config.
     */
    @Nullable
    private List<AdnInfo> requestAdnConfigs() {
        ServerConfig serverConfig = mAdTask.getAdContext().getServerConfig();
        JSONArray levels = serverConfig.getLevelConfigs(mAdTask.getSlotKey());
        if (checkConfig(levels, serverConfig) != HttpURLConnection.HTTP_OK) return null;

        LogUtil.logStep("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "demand require adn");

        List<AdnInfo> adns = parseAdnConfigs(levels);
        if (adns.size() <= 0) {
            LogUtil.logStep("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "demand require adn empty");
        }
        return adns;
    }


    /**
     * Flattens all levels, in order, into one list. A null array or null entry adds nothing, and
     * each level's position is handed to parseLevel, which stores it on that level's configs.
     */
    @NonNull
    private List<AdnInfo> parseAdnConfigs(@Nullable JSONArray levels) {
        List<AdnInfo> cfgList = new ArrayList<>();
        if (levels == null) {
            return cfgList;
        }
        for (int index = 0, length = levels.length(); index < length; index++) {
            JSONObject level = levels.optJSONObject(index);
            List<AdnInfo> list = parseLevel(level, index);
            if (list.size() > 0) {
                cfgList.addAll(list);
            }
        }
        return cfgList;
    }

    /**
     * Turns one level into configs. It returns an empty list when adn_node_type, level_node_type
     * or priority is not positive, or when the adns array is missing.
     */
    private List<AdnInfo> parseLevel(JSONObject level, int levelIndex) {
        List<AdnInfo> cfgList = new ArrayList<>();
        if (level == null) {
            return cfgList;
        }
        int adnNodeType = level.optInt("adn_node_type");
        if (adnNodeType <= 0) {
            return cfgList;
        }
        // The default of -1 makes a missing level_node_type reject the level, just as optInt's
        // default of 0 does for a missing adn_node_type or priority.
        int levelNodeType = level.optInt("level_node_type", -1);
        if (levelNodeType <= 0) {
            return cfgList;
        }
        int priority = level.optInt("priority");
        if (priority <= 0) {
            return cfgList;
        }
        JSONArray adnArray = level.optJSONArray("adns");
        if (adnArray == null) {
            return cfgList;
        }
        String levelId = level.optString("level_id");
        // Slot-wide values are read once per level and copied into every config of that level.
        ServerConfig serverConfig = mAdTask.getAdContext().getServerConfig();
        int adType = serverConfig.getAdType(mAdTask.getSlotKey());
        String adLoadParam = serverConfig.getAdLoadParam(mAdTask.getSlotKey());
        String lossParam = serverConfig.getLossParam(mAdTask.getSlotKey());
        String winParam = serverConfig.getWinParam(mAdTask.getSlotKey());
        for (int index = 0, length = adnArray.length(); index < length; index++) {
            JSONObject node = adnArray.optJSONObject(index);
            if (node == null) {
                continue;
            }
            // Every parse builds a new AdnInfo from each node, so callers never share these
            // objects across calls.
            AdnInfo cfg = new AdnInfo(node);
            cfg.setAdType(adType);
            cfg.setRequestId(adLoadParam);
            cfg.setUniqueKey(lossParam);
            cfg.setBidToken(winParam);
            cfg.setFetchType(adnNodeType);
            cfg.setBidId(levelId);
            cfg.setIndex(levelNodeType);
            cfg.setSubIndex(levelIndex);
            cfg.setPriority(priority);
            cfg.setSlotKey(mAdTask.getSlotKey());
            // hc_price_rate falls back to 100 when the slot does not set it.
            cfg.setRate(serverConfig.getSlotConfigInt(mAdTask.getSlotKey(), "hc_price_rate", 100));

            // Configs that AdFilterHelper rejects for this task are dropped here, so later
            // selection never sees them.
            boolean available = AdFilterHelper.isAdnValid(cfg, mAdTask);
            if (available) {
                cfgList.add(cfg);
            }
        }
        return cfgList;
    }

    /**
     * Reparses the whole slot config on each call and returns the first config whose placement id
     * matches, after stamping it with the given bid data. Returns null for an empty pid or when
     * nothing matches. Because the configs are rebuilt, repeated calls for one pid give distinct
     * objects.
     */
    @Nullable
    private AdnInfo findAdnByPlacement(String pid, int type, double bidPrice, int sub_from, String requestId) {
        List<AdnInfo> adnInfos = requestAdnConfigs();
        if (adnInfos == null || adnInfos.isEmpty() || StringUtil.isEmpty(pid)) {
            return null;
        }
        for (AdnInfo adnInfo : adnInfos) {
            if (pid.equals(adnInfo.getPlacementId())) {
                adnInfo.setBidInfo(type, bidPrice, true, sub_from, requestId);
                return adnInfo;
            }
        }
        return null;
    }

    /**
     * Loads the placements an insurance distribution asks for and stores any ads it gets in
     * InsuranceAdCache. It never finishes the task and never touches the finish counters.
     */
    public void sendInsuranceLoad(List<InsuranceAdCache.DistributeItem> distributeItems) {
        if (distributeItems == null || distributeItems.isEmpty()) {
            return;
        }
        List<AdnInfo> adnInfoList = new ArrayList<>();
        for (InsuranceAdCache.DistributeItem distributeItem : distributeItems) {
            String pid = distributeItem.pid;
            int count = distributeItem.sendCount;
            // Items that ask for no ads are skipped.
            if (count <= 0) {
                continue;
            }
            // A cache-sourced item becomes a single config that carries the whole count through
            // setAdCount.
            if (distributeItem.fromCache) {
                AdnInfo adnInfo = findAdnByPlacement(pid,
                        distributeItem.getPriorityLevel(),
                        distributeItem.rate,
                        0,
                        distributeItem.extraInfo);
                if (adnInfo != null) {
                    adnInfo.setAdCount(count);
                    adnInfoList.add(adnInfo);
                    RunLog.i("Noah-Insurance", "insurance send multi load pid = " + pid + " multi count = " + count);
                }
            } else {
                // Any other item gets one config per requested ad, each using its loop index as
                // sub_from; for example, a count of 3 gives three configs with 0, 1 and 2.
                for (int i = 0; i < count; i++) {
                    AdnInfo adnInfo = findAdnByPlacement(pid,
                            distributeItem.getPriorityLevel(),
                            distributeItem.rate,
                            i,
                            distributeItem.extraInfo);
                    if (adnInfo != null) {
                        adnInfoList.add(adnInfo);
                    }
                }
                RunLog.i("Noah-Insurance", "insurance send load pid = " + pid + " sendCount = " + count);
            }
        }
        if (!adnInfoList.isEmpty()) {
            AdnCreator.loadAdnDependencies(mAdTask, adnInfoList, new AdnCreator.AdnCreateCallback() {
                @Override
                public void onAdnCreated(AdnController adnController) {
                    if (adnController != null) {
                        // Each created controller must pass the frequency check for this task; any
                        // result other than SUCCESS skips its load.
                        AdError adError = AdFrequentManager.getInstance().checkFrequency(adnController, mAdTask);
                        if (adError != AdError.SUCCESS) {
                            RunLog.i("Noah-Insurance", mAdTask.getSlotKey() + " " + adnController.getAdnInfo().getAdnId() + " " + adnController.getAdnInfo().getPlacementId() + " insuracne stop by estimate");
                            return;
                        }
                        RunLog.i("Noah-Insurance", mAdTask.getSlotKey() + " " + adnController.getAdnInfo().getAdnId() + " " + adnController.getAdnInfo().getPlacementId() + " insuracne send");
                        adnController.loadAd(new AdnLoadListener() {
                            @Override
                            public void onLoadFailed(@NonNull AdTask adTask, @Nullable AdnController loadedController, @Nullable AdError adError) {
                                // Failures are only logged; this path queues no retry.
                                RunLog.i("Noah-Insurance", mAdTask.getSlotKey() + " " + adnController.getAdnInfo().getAdnId() + " " + adnController.getAdnInfo().getPlacementId() + " insuracne error");
                            }

                            @Override
                            public void onLoadSuccess(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapterList) {
                                // Only a non-empty adapter list is put into the insurance cache.
                                if (adapterList != null && !adapterList.isEmpty()) {
                                    RunLog.i("Noah-Insurance", mAdTask.getSlotKey() + " " + adnController.getAdnInfo().getAdnId() + " " + adnController.getAdnInfo().getPlacementId() + " insuracne success: " + adapterList.size());
                                    InsuranceAdCache.getInstance().cacheAds(adapterList);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Schedules a delayed reload for a config whose demand load failed. The key comes from
     * ObjectCacheRegistry.buildKey, so repeated failures of the same config keep at most one retry
     * pending.
     */
    private void delayPreload(final AdnInfo adnInfo) {
        if (adnInfo.isDelayPreloadEnabled()) {
            if (PRELOADING_KEYS.contains(ObjectCacheRegistry.buildKey(adnInfo))) {
                RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " delay preload by adn but already exist task: " + adnInfo.getAdnId() + " " + adnInfo.getPlacementId());
                return;
            }
            PRELOADING_KEYS.add(ObjectCacheRegistry.buildKey(adnInfo));

            ThreadUtil.runDelayed(2, new Runnable() {
                @Override
                public void run() {
                    // The pool is checked again when the delayed task runs, so the retry is
                    // dropped if the pool filled during the delay.
                    int needIncreaseNum = CachePoolManager.getPoolForTask(mAdTask)
                            .countAds(adnInfo.getPlacementId(), adnInfo.getCacheCount());
                    if (needIncreaseNum > 0) {
                        RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " delay preload by adn need continue: " + adnInfo.getAdnId() + " " + adnInfo.getPlacementId() + " needIncreaseNum = " + needIncreaseNum);
                        List<AdnInfo> list = new ArrayList<>();
                        list.add(adnInfo);
                        AdnCreator.loadAdnDependencies(mAdTask, list, new AdnCreator.AdnCreateCallback() {
                            @Override
                            public void onAdnCreated(AdnController adnController) {
                                if (null != adnController) {
                                    // The retry's result does not reach onDemandFinished, so a
                                    // retry never finishes the task.
                                    adnController.loadDemandAd(new DemandAdCallback() {
                                        @Override
                                        public void onDemandResult(@NonNull AdTask adTask, boolean success) {
                                            RunLog.i("Noah-Cache", adnInfo.getSlotKey() + " " + adnInfo.getAdnId() + " " + adnInfo.getPlacementId() + " adn delay preload success");
                                        }
                                    }, DemandExecutor.buildTrackParams(2));
                                }
                            }
                        });
                    } else {
                        RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " " + adnInfo.getAdnId() + " " + adnInfo.getPlacementId() + " delay preload by adn full so stop load");
                    }

                    // The key is released once creation has been requested, not when the load
                    // ends, so a later failure may queue a new retry while this one is still
                    // loading.
                    PRELOADING_KEYS.remove(ObjectCacheRegistry.buildKey(adnInfo));
                }
            }, adnInfo.getDelayLoadTime());
        }
    }

    /**
     * Builds tracking params with only fr set and both property fields at -1; for example,
     * buildTrackParams(2) gives fr=2, property_time=-1 and property_sub_from=-1.
     */
    public static Map<String, String> buildTrackParams(int fr) {
        return buildParams(fr, -1L, -1);
    }

    /**
     * Each value is stored as its decimal string.
     */
    public static Map<String, String> buildParams(int fr, long propertyTime, int subFr) {
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("fr", String.valueOf(fr));
        params.put("property_time", String.valueOf(propertyTime));
        params.put("property_sub_from", String.valueOf(subFr));
        return params;
    }
}
