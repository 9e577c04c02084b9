/*
 * Loads ads for one slot from its server-side config, then picks the ads to return. fetchAds
 * parses each level of the slot's JSON array into a serial or parallel FetchAdNode. While parsing,
 * it drops ad sources that fail the validity, splash and custom-level filters. It then starts the
 * nodes through a serial or parallel service and reports back through this executor. The first
 * node success, or a timeout, triggers processCachedAds, which runs only once per executor because
 * of cacheLoading. It merges insurance-cache ads with every node's adapters, filters and sorts
 * them, trims them to the requested count, and finishes with ads or an error. A worker thread then
 * handles bid feedback, win/loss notices, stats and cache recycling.
 */
package com.elravo.sdk.business.fetchad.ssp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.api.ICustomAdnLevelDelegate;
import com.elravo.api.NoahNodeService;
import com.elravo.apm.model.CtType;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.ad.AdLoadResult;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.advertiser.NoahAdvertiserManager;
import com.elravo.sdk.business.bidding.BiddingResult;
import com.elravo.sdk.business.bidding.FeedbackBidInfoManager;
import com.elravo.sdk.business.cache.InsuranceAdCache;
import com.elravo.sdk.business.cache.RerankCacheHelper;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AbsFetchAdExecutor;
import com.elravo.sdk.business.fetchad.AdFilterHelper;
import com.elravo.sdk.business.fetchad.AdFilterHelper.FilterResult;
import com.elravo.sdk.business.fetchad.AdnPriceList;
import com.elravo.sdk.business.fetchad.FetchAdCallback;
import com.elravo.sdk.business.fetchad.FetchAdCallback2;
import com.elravo.sdk.business.fetchad.FetchAdNode;
import com.elravo.sdk.business.negative.NegativeManager;
import com.elravo.sdk.business.repeat.RepeatAdManager;
import com.elravo.sdk.business.repeat.RepeatModel;
import com.elravo.sdk.business.tsl.TslImpressionManager;
import com.elravo.sdk.business.tsl.TslScoreCalculator;
import com.elravo.sdk.dao.AdCacheFacade;
import com.elravo.sdk.db.TaskRecord;
import com.elravo.sdk.service.ServiceReporter;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.AdTypeUtils;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.StringUtil;
import com.elravo.sdk.util.ThreadUtil;
import com.elravo.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchAdExecutor extends AbsFetchAdExecutor {

    /**
     * JSON key of a level's id; createNodes reads it as an int, while parseAdnList reads it as a
     * string and stores it as each source's bid id.
     */
    public static final String LEVEL_ID = "level_id";
    /**
     * JSON key of a level's node type; isParallel and parseAdnList use -1 as the value when the
     * key is missing.
     */
    public static final String LEVEL_NODE_TYPE = "level_node_type";
    /**
     * Per-level key; only the value 1 lets filterByCustomLevel consult the request's custom level
     * delegate.
     */
    private static final String CHECK_CACHE_SWITCH = "check_cache_switch";
    /**
     * Per-level timeout key; createNodes uses 15000 when it is absent.
     */
    private static final String TIMEOUT = "timeout";
    private static final String TAG = "SdkFetchAdExecutor";
    /**
     * Set by the first call to processCachedAds and never reset, so a node success arriving after
     * a timeout selection, or a second node success, cannot select and finish twice.
     */
    private AtomicBoolean cacheLoading = new AtomicBoolean(false);

    public FetchAdExecutor(@NonNull AdTask adTask, @NonNull FetchAdCallback fetchAdCallBack) {
        super(adTask, fetchAdCallBack);
    }


    /**
     * Changes the list in place, driven by the request's admSplashSwitch. 0 removes every source,
     * 1 keeps only sources with id 12 or 13, and any other value leaves the list unchanged.
     */
    private void filterSplashAdnsBySwitch(List<AdnInfo> adns) {
        int admSplashSwitch = mAdTask.getRequestInfo().admSplashSwitch;

        if (admSplashSwitch == 0) {
            adns.clear();
        } else if (admSplashSwitch == 1) {
            ListIterator<AdnInfo> iter = adns.listIterator();
            while (iter.hasNext()) {
                AdnInfo adnInfo = iter.next();
                if (adnInfo.getAdnId() != 12 && adnInfo.getAdnId() != 13) {
                    iter.remove();
                }
            }
        }

    }


    /**
     * Only the first level decides the mode. The list is parallel when that level's
     * level_node_type is 2, and serial when the array is null or empty or the key is missing (-1).
     */
    private boolean isParallel(@Nullable JSONArray nodes) {
        boolean parallel = false;
        if (nodes != null && nodes.length() > 0) {
            JSONObject nodeJson = nodes.optJSONObject(0);
            int levelNodeType = nodeJson.optInt(LEVEL_NODE_TYPE, -1);
            if (levelNodeType == 2) {
                parallel = true;
            }
        }
        return parallel;
    }

    /**
     * Moves every id-13 source so it sits right after an id-14 source. It collects all id-13
     * sources from all nodes, finds the first node (in list order) that holds an id-14 source, and
     * takes the last id 14 inside that node. It removes the 13s from every node and reinserts them
     * in collection order after that 14, with rerank priority set to the 14's priority plus 0.5.
     * Example: A=[14(p3), 7, 13], B=[13] becomes A=[14, 13, 13(p3.5 each), 7], B=[].
     */
    private void reorderMarketHighPriority(List<FetchAdNode> nodes) {
        if (nodes.isEmpty()) {
            return;
        }

        //如果关闭则直接退出
        int priority = mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "adm_market_high_prority", -1);
        if (priority != 1) {
            return;
        }

        // Collected in node order, then list order; the same order is used later for reinsertion.
        List<AdnInfo> marketHighPriorityAdns = new ArrayList<>();
        for (FetchAdNode node : nodes) {
            List<AdnInfo> adnInfos = node.getAdnInfos();
            for (AdnInfo adnInfo : adnInfos) {
                if (adnInfo.getAdnId() == 13) {
                    marketHighPriorityAdns.add(adnInfo);
                }
            }
        }
        if (marketHighPriorityAdns.isEmpty()) {
            return;
        }

        // The outer break stops at the first node that contains any id 14; scanning that node
        // backwards finds its last id 14.
        boolean startFind = false;
        double startPrice = -1;
        FetchAdNode searchNode = null;
        for (FetchAdNode node : nodes) {
            List<AdnInfo> adnInfos = node.getAdnInfos();
            for (int j = adnInfos.size() - 1; j >= 0; j--) {
                AdnInfo adnInfo = adnInfos.get(j);
                if (adnInfo.getAdnId() == 14) {  //找到最后一个14号广告源，后续广告源需要放在其后
                    startFind = true;
                    startPrice = adnInfo.getRerankPriority();
                    searchNode = node;
                    break;
                }
            }
            if (startFind) {
                break;
            }
        }
        // Without an id-14 anchor nothing is moved, even if id-13 sources were found.
        if (!startFind) {
            return;
        }

        //开始重新排序
        for (AdnInfo marketHighPriorityAdn : marketHighPriorityAdns) {
            for (FetchAdNode node : nodes) {
                List<AdnInfo> adnInfos = node.getAdnInfos();
                adnInfos.remove(marketHighPriorityAdn);
            }
            marketHighPriorityAdn.setRerankPriority(startPrice + 0.5);
        }
        // searchNode is non-null here because startFind was set together with it.
        List<AdnInfo> adnInfos = searchNode.getAdnInfos();
        for (int i = adnInfos.size() - 1; i >= 0; i--) {
            AdnInfo adnInfo = adnInfos.get(i);
            if (adnInfo.getAdnId() == 14) {
                // The loop looks for the last id 14 again, because the removals above may have
                // shifted its index.
                adnInfos.addAll(i + 1, marketHighPriorityAdns);
                break;
            }
        }
    }

    /**
     * Works only when splash shake is disabled, and then keeps only the listed source ids; when it
     * is enabled the list is left as is.
     */
    private void removeForbiddenSplashAdns(List<AdnInfo> adns) {
        if (adns.isEmpty()) {
            return;
        }

        if (!isSplashShakeEnabled()) {
            ListIterator<AdnInfo> iter = adns.listIterator();
            while (iter.hasNext()) {
                AdnInfo adnInfo = iter.next();
                //摇一摇关闭时只保留以下广告源
                if (adnInfo.getAdnId() != 13 && adnInfo.getAdnId() != 12 && adnInfo.getAdnId() != 14
                        && adnInfo.getAdnId() != 15 && adnInfo.getAdnId() != 1 && adnInfo.getAdnId() != 9
                        && adnInfo.getAdnId() != 21) {
                    LogUtil.logDebug("Noah-Debug", TAG, "forbid third splash adn: " + adnInfo.getAdnId());
                    iter.remove();
                }
            }
        }
    }

    /**
     * Sets the global AdEngine flag only when a surviving source has id 20; this method never sets
     * it back to false.
     */
    private void updateTwentyAdnFlag(List<AdnInfo> adns) {
        boolean twentyFlag = false;
        for (AdnInfo adnInfo : adns) {
            if (adnInfo.getAdnId() == 20) {
                twentyFlag = true;
                break;
            }
        }
        if (twentyFlag) {
            AdEngine.setTwentyAdnFlag(twentyFlag);
        }
    }

    /**
     * Wraps each adapter in SspAdCandidate so it can use sort() below, then refills the same list
     * in that order. The caller's list object is changed in place.
     */
    public static void sortWrappedAdapters(List<BaseAdAdapter> wrappedAdapters) {
        List<SspAdCandidate> adCandidates = new ArrayList<>();
        for (BaseAdAdapter wrappedAdapter : wrappedAdapters) {
            adCandidates.add(new SspAdCandidate(wrappedAdapter));
        }
        sort(adCandidates);
        wrappedAdapters.clear();
        for (SspAdCandidate candidate : adCandidates) {
            wrappedAdapters.add(candidate.getAdapter());
        }
    }

    /**
     * Looks up last timestamps once, before sorting. Adapters without a repeat model get -1, so
     * they come first, and the rest follow in ascending timestamp order. Example: timestamps
     * {A:500, B:none, C:200} give B, C, A. Equal timestamps compare as -1.
     */
    public static void sortByRepeatCount(List<BaseAdAdapter> adapters) {

        final Map<BaseAdAdapter, Long> repeatLastTimes = new HashMap<>();

        for (BaseAdAdapter adapter : adapters) {
            RepeatModel repeatModel = RepeatAdManager.getInstance().findRepeatModel(adapter);
            if (repeatModel != null) {
                repeatLastTimes.put(adapter, repeatModel.getLastTimestamp());
            }
        }

        // The comparator only reads the precomputed map, so sorting makes no calls to
        // RepeatAdManager.
        Collections.sort(adapters, new Comparator<BaseAdAdapter>() {
            @Override
            public int compare(BaseAdAdapter first, BaseAdAdapter second) {

                long firstTs = -1;
                if (first != null) {
                    Long firstTsL = repeatLastTimes.get(first);
                    if (firstTsL != null) {
                        firstTs = firstTsL;
                    }
                }

                long secondTs = -1;
                if (second != null) {
                    Long secondTsL = repeatLastTimes.get(second);
                    if (secondTsL != null) {
                        secondTs = secondTsL;
                    }
                }

                if (firstTs <= secondTs) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Sorts by ascending sort level, then by descending TSL score, then by descending price.
     * Example: with equal levels, scores 0.8 and 0.5 place the 0.8 adapter first whatever the
     * prices are.
     */
    public static void sortAdaptersByScore(List<BaseAdAdapter> adapters) {
        Collections.sort(adapters, new Comparator<BaseAdAdapter>() {
            @Override
            public int compare(BaseAdAdapter first, BaseAdAdapter second) {
                if (first.getAdData().getSortLevel() < second.getAdData().getSortLevel())
                    return -1;//优先级高的排前面
                if (first.getAdData().getSortLevel() > second.getAdData().getSortLevel())
                    return 1;

                if (first.getAdData().getTslConfig().score < second.getAdData().getTslConfig().score)
                    return 1;//分数高的排前面
                if (first.getAdData().getTslConfig().score > second.getAdData().getTslConfig().score)
                    return -1;
                return Double.compare(second.getPrice(), first.getPrice());
            }
        });
    }

    /**
     * Runs on the worker thread posted by finishFetchAsync. Because arguments are passed by
     * position, totalAds is the merged pre-filter list and loadedAds is the trimmed selection. It
     * unbinds the task first, and does all remaining work only while pendingList has nodes.
     */
    private void finishFetchWithAds(@NonNull final List<BaseAdAdapter> totalAds, @NonNull final List<BaseAdAdapter> loadedAds,
                                    @NonNull final List<BaseAdAdapter> cachedList, FilterResult result) {
        mAdTask.getRequestInfo().unBindAdTask();

        if (pendingList != null && !pendingList.isEmpty()) {

            // Distinct controllers of all candidates, in first-seen order, deduplicated with
            // contains, so each controller gets exactly one bid notice.
            List<AdnController> adnControllers = new ArrayList<>();
            for (BaseAdAdapter totalAd : totalAds) {
                AdnController controller = totalAd.getAdData().getAdnAdapter();
                if (controller != null && !adnControllers.contains(controller)) {
                    adnControllers.add(controller);
                }
            }

            if (!totalAds.isEmpty()) {//如果有广告，才需要通知
                getAndCacheAdvertiserInfoListIfNeed(loadedAds, totalAds);

                feedbackBidInfo(loadedAds, totalAds);

                notifyBidResults(adnControllers, loadedAds);

                WaStatsHelper.reportAdStats(mAdTask, loadedAds, totalAds, result.repeatAdapters, result.cacheFilteredAdapters, result.flaggedAdapters);
                // Marks in the request's external context that this post-processing ran.
                mAdTask.getRequestInfo().externalContextInfo.put("ch_execute_finish", "1");

                // Rerank recycle candidates are computed before the revert and recycle calls that
                // use them. Cached ads that were not selected are reverted, and leftovers are
                // recycled.
                final List<BaseAdAdapter> rerank = RerankCacheHelper.getRerankRecycleAdapters(mAdTask, loadedAds, totalAds);
                InsuranceAdCache.revertAds(cachedList, loadedAds, rerank);
                InsuranceAdCache.recycleAds(mAdTask, loadedAds, totalAds, rerank);
            }

            // Attaches recycle services to every node when rerank_reuse_cache is 1, even when
            // totalAds was empty.
            if (pendingList != null && mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "rerank_reuse_cache", 0) == 1) {
                for (FetchAdNode node : pendingList) {
                    node.attachRecycleServices();
                }
            }

            // With the slot's no-fill switch on, stores the task info serialized as JSON in a
            // TaskRecord. This happens whether or not ads were found; empty task info skips it.
            if (AdCacheFacade.getInstance().isNoFillSwitchOn(mAdTask.getSlotKey())) {
                if (mAdTask.getTaskInfo().isEmpty()) {
                    return;
                }

                String taskInfo = new JSONObject(mAdTask.getTaskInfo()).toString();
                TaskRecord taskRecord = new TaskRecord(mAdTask.getSlotKey(), mAdTask.getTaskId(), taskInfo, mAdTask.getTaskTime());
                AdCacheFacade.getInstance().recordExl(taskRecord);
            }
        }
    }

    /**
     * For each controller, its own adapters are split into winners (present in loadedAds) and
     * losers. A controller with null or empty adapters still gets notified, with two empty lists.
     */
    private void notifyBidResults(List<AdnController> adnControllers, List<BaseAdAdapter> loadedAds) {
        for (AdnController controller : adnControllers) {
            if (controller != null) {
                List<BaseAdAdapter> adAdapters = controller.getAdAdapters();
                List<BaseAdAdapter> winAdapters = new ArrayList<>();
                List<BaseAdAdapter> loseAdapters = new ArrayList<>();
                if (adAdapters != null && !adAdapters.isEmpty()) {
                    for (BaseAdAdapter adAdapter : adAdapters) {
                        if (loadedAds.contains(adAdapter)) {
                            winAdapters.add(adAdapter);
                        } else {
                            loseAdapters.add(adAdapter);
                        }
                    }
                }
                LogUtil.logDebug(TAG, controller.getAdnInfo().getAdnName() + " " + controller.getAdnInfo().getPlacementId() + " win = " + !winAdapters.isEmpty());

                BiddingResult result = new BiddingResult();
                result.winAdapters = winAdapters;
                result.lossAdapters = loseAdapters;
                controller.notifyBid(result);
            }
        }
    }

    /**
     * Returns early when the advertiser feature is disabled, when either list is empty, or when no
     * hc slot id is found among totalAds. Otherwise it passes the loaded adapters to the manager
     * in totalAds order.
     */
    private void getAndCacheAdvertiserInfoListIfNeed(@NonNull List<BaseAdAdapter> loadedAds, @NonNull List<BaseAdAdapter> totalAds) {
        if (!AdTypeUtils.isAdvertiserEnabled()) {
            RunLog.i(TAG, "getAndCacheAdvertiserInfoListIfNeed Advertiser is disable");
            return;
        }

        if (CollectionUtil.isNullOrEmpty(totalAds) || CollectionUtil.isNullOrEmpty(loadedAds)) {
            RunLog.i(TAG, "getAndCacheAdvertiserInfoListIfNeed totalAds or loadedAds is empty");
            return;
        }

        String hcSlotId = NoahAdvertiserManager.getInstance().getHcSlotId(totalAds);
        if (StringUtil.isNotEmpty(hcSlotId)) {
            List<BaseAdAdapter> loadedAdsList = new ArrayList<>();
            for (BaseAdAdapter adapter : totalAds) {
                if (loadedAds.contains(adapter)) {
                    loadedAdsList.add(adapter);
                }
            }
            NoahAdvertiserManager.getInstance().getAndCacheAdvertiserInfo(mAdTask, hcSlotId, loadedAdsList);
        } else {
            RunLog.i(TAG, "getAndCacheAdvertiserInfoListIfNeed hcSlotId is null");
        }
    }

    /**
     * Clears the whole level only when checkCache is true, the request has a levelCreateDelegate,
     * and that delegate's needCreate returns false. needCreate gets true only when
     * adm_market_high_prority is 1. A cleared level is then skipped by createNodes.
     */
    private void filterByCustomLevel(List<AdnInfo> adns, boolean checkCache) {
        if (adns.isEmpty()) {
            return;
        }

        boolean needCreate = true;
        if (checkCache) {
            ICustomAdnLevelDelegate createDelegate = mAdTask.getRequestInfo().levelCreateDelegate;
            if (createDelegate != null) {
                boolean priority = mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "adm_market_high_prority", -1) == 1;
                needCreate = createDelegate.needCreate(priority);
            }
        }

        if (!needCreate) {
            LogUtil.logDebug("Noah-Debug", TAG, "custom level stop create by check cache");
            adns.clear();
        }
    }


    /**
     * Sorts by ascending getBidPrice, and breaks ties by descending getPrice. Example: (bid 0,
     * price 3), (bid 1, price 5) and (bid 1, price 8) end up in the order 0/3, 1/8, 1/5.
     */
    public static void sort(List<? extends PriceProvider> adCandidates) {
        Collections.sort(adCandidates, new Comparator<PriceProvider>() {
            @Override
            public int compare(PriceProvider first, PriceProvider second) {
                if (first.getBidPrice() < second.getBidPrice())
                    return -1;
                if (first.getBidPrice() > second.getBidPrice())
                    return 1;

                return Double.compare(second.getPrice(), first.getPrice());
            }
        });
    }


    /**
     * Builds the nodes and starts fetching, returning success or an error. The error defaults to
     * code 1002 and is attached even on success; execute uses it only on failure. A checkConfig
     * result other than 200 becomes its sub-code. No usable nodes gives sub-code 10018. The
     * recordStep calls mark which branch was taken.
     */
    private AdLoadResult fetchAds() {
        mAdTask.recordStep(30);
        ServerConfig config = mAdTask.getAdContext().getServerConfig();
        JSONArray adn = config.getJsonArray(mAdTask.getSlotKey());
        boolean isSuccess = false;
        AdLoadResult adLoadResult = new AdLoadResult();
        AdError adError = new AdError(1002);
        int code = checkConfig(adn, config);
        if (code != 200) {
            adError.setErrorSubCode(code);
            mAdTask.recordStep(36);
        } else {
            isSuccess = true;

            SspFetchNode node;
            // Parallel mode picks ParallelFetchService, and otherwise SdkSerialService. Both get
            // this executor as the callback, so node results come back to onNodeSuccess and
            // onNodeError.
            boolean parallel = isParallel(adn);
            if (parallel) {
                mAdTask.recordStep(37);
                //并行
                node = new ParallelFetchService(mAdTask, this);
            } else {
                node = new SdkSerialService(mAdTask, this);
            }

            LogUtil.logInfo("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "fetch ad with adn");
            // pendingList is the shared inherited field that selectReadyAd, processCachedAds,
            // abortNodeImmediately and finishFetchWithAds read later.
            pendingList = createNodes(node, adn);

            if (pendingList.size() > 0) {

                // Gathers the sources of all levels into one list; this list is used below for the
                // infoflow check and the price list.
                List<AdnInfo> infos = new ArrayList<>();
                for (FetchAdNode pendingNode : pendingList) {
                    //log mediations
                    String mS = parallel ? "[并行域]" : "[串行域]";
                    String mI = String.valueOf(pendingList.indexOf(pendingNode));
                    String mN = pendingNode.getNodeType() == 1 ? "串行层" : "并行层";
                    for (AdnInfo adnInfo : pendingNode.getAdnInfos()) {
                        String prority = "[优先级:" + adnInfo.getRerankPriority() + "]";
                        String bType = adnInfo.isOfflineBidding() ? "[PD - " : "[RTB - ";
                        String price = adnInfo.getPrice() + "] ";
                        String adnName = "[" + adnInfo.getAdnName() + "]";
                        String placementId = "[" + adnInfo.getPlacementId() + "]";
                        String appKey = "[" + adnInfo.getAdnAppKey() + "]";
                        String adnId = "[" + adnInfo.getAdnId() + "]";

                        String desc = mS + " [" + mI + " " + mN + "] " + prority + " " + bType + price + adnName + " " + placementId + " " + appKey + " " + adnId;
                        LogUtil.logDebug("Noah-Ad", adnInfo.getSlotKey(), "mediations: " + desc);
                    }
                    infos.addAll(pendingNode.getAdnInfos());
                }

                // The node service is stored on the request info with this executor as its
                // observer, before the nodes are started.
                NoahNodeService service = new NoahNodeService();
                service.registObserver(this);
                mAdTask.getRequestInfo().mNodeService = service;

                // If any source is an infoflow source, the task gets a price list built from all
                // sources and is marked parallel; the loop stops at the first match.
                for (AdnInfo adnInfo : infos) {
                    if (adnInfo.isInfoflowAdn()) {
                        mAdTask.recordStep(39);
                        mAdTask.setAdnPriceList(new AdnPriceList(infos));
                        mAdTask.setParallel(true);
                        break;
                    }
                }

                // Starts the fetch; results arrive asynchronously while the timeout scheduled by
                // execute runs.
                node.withAdnNodes(pendingList).onFetchDone();
            } else {
                LogUtil.logInfo("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "fetch ad node size:" + pendingList.size());
                adError.setErrorSubCode(10018);
                mAdTask.recordStep(38);
                isSuccess = false;
            }
        }


        adLoadResult.success = isSuccess;
        adLoadResult.error = adError;

        return adLoadResult;
    }


    /**
     * Called on timeout. It runs only when nodes exist and select_ready_ad_open is 1, which is the
     * default. It aborts every node with reason 2 and selects from whatever is already loaded or
     * cached. Returning false lets onTimeout fall back to the base timeout handling.
     */
    private boolean selectReadyAd() {
        boolean selectReadableAdInAsync = pendingList != null && !pendingList.isEmpty();
        if (selectReadableAdInAsync) {
            ServerConfig config = mAdTask.getAdContext().getServerConfig();
            selectReadableAdInAsync = config.getIntByKey(mAdTask.getSlotKey(), "select_ready_ad_open", 1) == 1;
        }

        if (selectReadableAdInAsync) {
            for (FetchAdNode node : pendingList) {
                node.abort(2);
            }
            processCachedAds();

            WaStatsHelper.reportSendRecvAd(mAdTask);
        }

        return selectReadableAdInAsync;
    }

    /**
     * The first caller proceeds and later callers return at once. The order is: merge, filter,
     * sort, optional repeat or TSL re-sort, trim, finish, then start async post-processing.
     */
    private void processCachedAds() {
        if (cacheLoading.getAndSet(true)) {
            return;
        }

        List<BaseAdAdapter> cache = InsuranceAdCache.getInstance().getBidCacheAds(mAdTask);

        // Cached bid ads go first, then each node's adapters are appended, skipping any already
        // present.
        List<BaseAdAdapter> total = new ArrayList<>(cache);
        if (pendingList != null) {
            for (FetchAdNode node : pendingList) {
                // With rerank_retry_cache set to 1, each node retries its failed ads before its
                // adapters are collected.
                if (mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "rerank_retry_cache", 0) == 1) {
                    node.retryFailedAds();
                }

                List<BaseAdAdapter> adapters = node.getAdapters(false);
                for (BaseAdAdapter adapter : adapters) {
                    if (!total.contains(adapter)) {
                        total.add(adapter);
                    }
                }
            }
        }

        // Snapshot of the merged list before filtering; it is used for reporting, for
        // recordFilterResult, and for post-processing.
        List<BaseAdAdapter> totalCopy = new ArrayList<>(total);

        FilterResult result = AdFilterHelper.filterAdapters(mAdTask, total);

        sortWrappedAdapters(total);

        AdTypeUtils.reportAdTypes(mAdTask, total);
        ServiceReporter.reportAdList(mAdTask, total, totalCopy);

        // A repeat-filter result replaces the price order with the repeat-timestamp order;
        // otherwise, if TSL is enabled for the slot, impressions are scored and re-sorted by
        // score.
        if (result.repeatFlag) {
            sortByRepeatCount(total);
        } else if (TslImpressionManager.getInstance().isTslEnabled(mAdTask.getSlotKey())) {
            TslScoreCalculator.scoreImpressions(mAdTask, total);
            sortAdaptersByScore(total);
        }

        // Drops from the end, which is the lowest ranked. Example: 5 ads with a request count of 3
        // leave the first 3; a count of 0 empties the list and leads to an error finish.
        while (total.size() > mAdTask.getRequestInfo().getRequestCount()) {
            total.remove(total.size() - 1);
        }
        mAdTask.recordFilterResult(totalCopy, total);

        if (total.size() > 0) {
            finishWithAds(total);
        } else {
            // An empty selection reports FILTER_FLOOR_PRICE when the filter set biddingFlag, and
            // NO_FILL otherwise.
            finishWithError(result.biddingFlag ? AdError.FILTER_FLOOR_PRICE : AdError.NO_FILL);
        }

        // Post-processing is queued whether the finish was with ads or with an error.
        finishFetchAsync(totalCopy, total, cache, result);
    }

    /**
     * Forwards an immediate abort to every pending node; it does nothing before nodes exist.
     */
    @Override
    public void abortNodeImmediately() {
        if (pendingList != null && !pendingList.isEmpty()) {
            for (FetchAdNode node : pendingList) {
                node.abortNodeImmediately();
            }
        }
    }

    /**
     * Starts the fetch trace. On success a timeout is scheduled so onTimeout can select what has
     * loaded; on failure the task finishes with the error from fetchAds.
     */
    @Override
    public void execute() {
        mAdTask.getTracer().start(CtType.fetchAd);
        AdLoadResult result = fetchAds();
        if (result.success) {
            scheduleTimeout();
        } else {
            finishWithError(result.error);
        }
    }

    /**
     * Tries to finish with already loaded ads first; only when that selection is not run does the
     * base timeout handling apply.
     */
    @Override
    protected void onTimeout() {
        if (!selectReadyAd()) {
            super.onTimeout();
        }
    }

    /**
     * Uses sdk_splash_shake_control, which defaults to 1. The request's forbidSplashShakeStyle
     * forces false whatever the config says.
     */
    public boolean isSplashShakeEnabled() {
        boolean enabled = mAdTask.getAdContext().getServerConfig().getIntByKey(mAdTask.getSlotKey(), "sdk_splash_shake_control", 1) == 1;
        if (!mAdTask.getRequestInfo().forbidSplashShakeStyle) {
            return enabled;
        }

        return false;
    }


    /**
     * Ignored after a timeout. An empty result finishes with NO_FILL. Otherwise the trace ends and
     * processCachedAds picks from all nodes and the cache, not only from this node's ads.
     */
    @Override
    public void onNodeSuccess(@NonNull AdTask adTask, @NonNull FetchAdNode node, @NonNull List<BaseAdAdapter> ads) {
        mAdTask.recordStep(31);
        if (isTimedOut()) {
            mAdTask.recordStep(33);
            return;
        }

        if (adTask.isAdTaskValid()) {
            adTask.recordStep(34);
            finishWithError(AdError.AD_FORBIDDEN);
            return;
        }

        if (ads.size() <= 0) {
            adTask.recordStep(35);
            finishWithError(AdError.NO_FILL);
            return;
        }
        adTask.getTracer().end(CtType.fetchAd.type);

        processCachedAds();
    }

    /**
     * Keeps the selected adapters in totalAds order and hands them to the feedback manager under
     * the slot key.
     */
    private void feedbackBidInfo(@NonNull List<BaseAdAdapter> loadedAds, @NonNull List<BaseAdAdapter> totalAds) {
        List<BaseAdAdapter> finalAds = new ArrayList<>();
        for (BaseAdAdapter totalAd : totalAds) {
            if (loadedAds.contains(totalAd)) {
                finalAds.add(totalAd);
            }
        }
        FeedbackBidInfoManager.getInstance().addBidInfoAfterBiding(mAdTask.getSlotKey(), finalAds);
    }

    /**
     * Ignored after a timeout. Otherwise one node's error finishes the whole task, and a null
     * error becomes UNKNOWN.
     */
    @Override
    public void onNodeError(@NonNull AdTask adTask, @NonNull FetchAdNode node, @Nullable AdError error) {
        adTask.recordStep(32);
        if (isTimedOut()) {
            adTask.recordStep(33);
            return;
        }
        finishWithError(error == null ? AdError.UNKNOWN : error);
    }

    /**
     * Returns an empty list when NegativeManager forbids the SDK for this task or the array is
     * null. Levels with no surviving sources, or with an adn_node_type other than 1 or 2, are
     * skipped. Nodes are reordered for market priority and then sorted by ascending getLevel.
     */
    @NonNull
    private List<FetchAdNode> createNodes(FetchAdCallback2 callback, @Nullable JSONArray nodes) {
        List<FetchAdNode> result = new ArrayList<>();
        if (NegativeManager.INSTANCE.isForbiddenSdk(mAdTask)) {
            return result;
        }
        if (nodes != null) {
            //解析ServerConfig，进行adn对象的创建与填充，创建策略对象，串行、并行
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject item = nodes.optJSONObject(i);
                // The level's position in the array is passed in and becomes each source's
                // sub-index.
                List<AdnInfo> adnInfos = parseAdnList(item, i);
                if (adnInfos.size() <= 0) {
                    continue;
                }

                int adnNodeType = item.optInt("adn_node_type");
                int priority = item.optInt("priority");
                long timeout = item.optLong(TIMEOUT, 15000L);
                int levelId = item.optInt(LEVEL_ID);
                FetchAdNode node = null;
                if (1 == adnNodeType) {
                    node = new SerialFetchAdNode(priority, timeout, mAdTask, callback, adnInfos, levelId);
                } else if (2 == adnNodeType) {
                    node = new ParallelFetchAdNode(priority, timeout, mAdTask, callback, adnInfos, levelId);
                }
                if (null != node) {
                    result.add(node);
                }
            }

            reorderMarketHighPriority(result);

            Collections.sort(result, new Comparator<FetchAdNode>() {
                @Override
                public int compare(FetchAdNode lhs, FetchAdNode rhs) {
                    return lhs.getLevel() < rhs.getLevel() ? -1 : 1;
                }
            });
        }

        return result;
    }


    /**
     * Returns an empty list when the item is null, when adn_node_type, level_node_type or priority
     * is missing or at most 0, or when there is no adns array. Slot-wide values are read once.
     * Each object entry becomes an AdnInfo stamped with level metadata and kept only if
     * AdFilterHelper accepts it.
     */
    private List<AdnInfo> parseAdnList(JSONObject item, int subIndex) {
        List<AdnInfo> result = new ArrayList<>();
        if (item == null) {
            return result;
        }
        int adnNodeType = item.optInt("adn_node_type");
        if (adnNodeType <= 0) {
            return result;
        }

        int levelNodeType = item.optInt(LEVEL_NODE_TYPE, -1);
        if (levelNodeType <= 0) {
            return result;
        }

        int priority = item.optInt("priority");
        if (priority <= 0) {
            return result;
        }

        JSONArray adns = item.optJSONArray("adns");
        if (adns == null) {
            return result;
        }

        String levelId = item.optString(LEVEL_ID);

        ServerConfig serverConfig = mAdTask.getAdContext().getServerConfig();
        int adType = serverConfig.getIntByName(mAdTask.getSlotKey());
        String requestId = serverConfig.getCachedString(mAdTask.getSlotKey());
        String uniqueKey = serverConfig.getRawString(mAdTask.getSlotKey());
        String bidToken = serverConfig.getTrimmedString(mAdTask.getSlotKey());

        for (int i = 0; i < adns.length(); i++) {
            JSONObject adn = adns.optJSONObject(i);

            if (adn == null) {
                continue;
            }
            AdnInfo adnInfo = new AdnInfo(adn);
            adnInfo.setAdType(adType);
            adnInfo.setRequestId(requestId);
            adnInfo.setUniqueKey(uniqueKey);
            adnInfo.setBidToken(bidToken);
            adnInfo.setFetchType(adnNodeType);
            adnInfo.setBidId(levelId);
            adnInfo.setIndex(levelNodeType);
            adnInfo.setSubIndex(subIndex);
            adnInfo.setPriority(priority);
            adnInfo.setSlotKey(mAdTask.getSlotKey());
            // Price rate defaults to 100 when hc_price_rate is absent.
            adnInfo.setRate(serverConfig.getIntByKey(mAdTask.getSlotKey(), "hc_price_rate", 100));

            if (AdFilterHelper.isAdnValid(adnInfo, mAdTask)) {
                result.add(adnInfo);
            }
        }
        // The filters run in this order: splash switch, custom level check, splash-shake
        // restriction. The id-20 flag is then set only from sources that survive all three.
        filterSplashAdnsBySwitch(result);

        boolean checkCache = item.optInt(CHECK_CACHE_SWITCH, -1) == 1;
        filterByCustomLevel(result, checkCache);

        removeForbiddenSplashAdns(result);

        updateTwentyAdnFlag(result);

        return result;
    }


    /**
     * Moves post-processing off the calling thread through ThreadUtil.runOn with 1; the final
     * lists are captured as passed by processCachedAds.
     */
    private void finishFetchAsync(@NonNull final List<BaseAdAdapter> loadedAds, @NonNull final List<BaseAdAdapter> allAds,
                                  @NonNull final List<BaseAdAdapter> cachedList, final FilterResult result) {
        ThreadUtil.runOn(1, new Runnable() {
            @Override
            public void run() {
                finishFetchWithAds(loadedAds, allAds, cachedList, result);
            }
        });
    }
}
