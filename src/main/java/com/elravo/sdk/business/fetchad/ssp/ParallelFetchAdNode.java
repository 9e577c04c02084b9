/*
 * Requests ads from all configured networks of one level at once and reports a single combined
 * result. startFetch arms a timeout, then receives controllers from AdnCreator. It drops null,
 * frequency-limited or under-floor controllers and starts loadAd on the rest, recording them in
 * adnList and pendingAdns. Each load result, the timeout and abortNodeImmediately all go through
 * onAdnBack, which may mark the node block-aborted and then posts a completion check. Once
 * isComplete holds, the check notifies success with floor-filtered adapters or NO_FILL. When every
 * network has answered or the timeout has passed, it runs a one-time bid report. adnList and
 * totalAdnCount are guarded by lockRead/lockWrite, whose lock type is fixed at construction.
 */
package com.elravo.sdk.business.fetchad.ssp;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.apm.model.CtType;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.AdnBlockManager;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.AdnCreator;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.StandardRerankRecycleService;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.AdFloorPriceFilter;
import com.elravo.sdk.business.fetchad.AdnLoadListener;
import com.elravo.sdk.business.fetchad.FetchAdCallback2;
import com.elravo.sdk.business.fetchad.FetchAdNode;
import com.elravo.sdk.business.frequently.AdFrequentManager;
import com.elravo.sdk.config.RealTimeConfigManager;
import com.elravo.sdk.service.AdContextHolder;
import com.elravo.sdk.stats.StatsBuilder;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.CollectionUtil;
import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 并行请求节点，adn并发请求广告
 */
public class ParallelFetchAdNode extends FetchAdNode {

    private static final String TAG = "ParallelFetchAdNode";


    /**
     * getAndSet in startBidding flips this once, so the bid report runs at most once even if
     * several completion checks reach it.
     */
    private final AtomicBoolean bidStarted = new AtomicBoolean(false);

    /**
     * Controllers whose loadAd reported failure. getAdapters, getSspCandidates, retryFailedAds and
     * attachRecycleServices all skip them. It is a copy-on-write list because load callbacks add
     * to it while other methods iterate.
     */
    private final CopyOnWriteArrayList<AdnController> failedAdns = new CopyOnWriteArrayList<>();

    /**
     * Delay for timeoutRunnable. After it fires, timedOut makes isComplete true even if networks
     * are still loading.
     */
    private final long timeoutMillis;

    /**
     * Used for both read and write locking when useReadWriteLock is false.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Used only when useReadWriteLock is true; readers of adnList can then proceed together.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    @NonNull
    private final List<AdnController> adnList = new ArrayList<>();

    /**
     * Accepted controllers not yet removed by the block-abort logic in onAdnBack; guarded by its
     * own monitor, not by lock or rwLock.
     */
    private final List<AdnController> pendingAdns = new ArrayList<>();

    private boolean timedOut;
    private int successCount;
    private int failCount;
    /**
     * Starts at the adnInfoList size and drops by one for each skipped network, so completion
     * compares against networks actually loaded. With 4 infos and 1 skipped it becomes 3, and 2
     * successes plus 1 failure complete the node.
     */
    private int totalAdnCount;

    /**
     * Set when every network still pending is on the block lists; it makes isComplete true.
     */
    private volatile boolean abortBlocked;
    /**
     * Ensures the delayed block-abort runnable is scheduled at most once.
     */
    private volatile boolean abortScheduled;

    public ParallelFetchAdNode(int id, long timeoutMillis, @NonNull AdTask adTask, @NonNull FetchAdCallback2 callback, @NonNull List<AdnInfo> adnInfoList, int childNodeIndex) {
        super(id, adTask, callback, adnInfoList);
        this.timeoutMillis = timeoutMillis;
        this.levelId = childNodeIndex;

        // Read once at construction; every lock call must release the same kind of lock it took,
        // so this flag must not change afterwards.
        useReadWriteLock = AdContextHolder.getAdContext().getShellGlobalConfig().isEnableReadWriteLock();

        totalAdnCount = adnInfoList.size();
    }

    private void startTimeout() {
        // Uses the same ThreadUtil channel argument as the completion check posted in onAdnBack.
        ThreadUtil.postDelayed(2, this.timeoutRunnable, timeoutMillis);
    }

    private void cancelTimeout() {
        ThreadUtil.removeRunnable(this.timeoutRunnable);
    }

    private void startBidding() {
        // The two-network case checked by isTwoAdnBidding returns before the flag is touched, so
        // no bid events are sent for it.
        if (isTwoAdnBidding()) {
            return;
        }
        if (!bidStarted.getAndSet(true)) {
            List<AdnController> adnNodes = getAdnNodes();
            if (adnNodes.isEmpty()) {
                mAdTask.trackEvent("start_bid_empty", null);
                return;
            }
            boolean isNeedSubBidError = false;
            double maxPrice = -1.0;
            BaseAdAdapter maxPriceAdapter = null;

            // 找出最高出价
            for (AdnController adnNode : adnNodes) {
                if (null != adnNode) {
                    AdnInfo adnInfo = adnNode.getAdnInfo();
                    BaseAdAdapter adapter = adnNode.getAdAdapter();
                    if (null != adapter) {
                        isNeedSubBidError = true;
                        // 判断是否低于商务底价
                        double price = adapter.getPrice();
                        //底价大于0的情况下，才走低价过滤逻辑。
                        boolean isFilterappleFlorPrice = adnInfo.getFloorPrice() > 0 && price < adnInfo.getFloorPrice();
                        boolean isAdnTopPrice = !isFilterappleFlorPrice && price > maxPrice;
                        // 不参与排期
                        if (isFilterappleFlorPrice) {
                            reportBidResult(adapter, false, price, true);
                        } else {
                            // Running maximum with a strict comparison, so on a tie the earlier
                            // adapter keeps the lead. For prices 3, 5, 4: 3 leads, 5 arrives and 3
                            // is reported lost, 4 is reported lost, and 5 is finally reported won.
                            if (isAdnTopPrice) {
                                if (maxPriceAdapter != null) {
                                    reportBidResult(maxPriceAdapter, false, maxPrice, false);
                                }
                                maxPrice = price;
                                maxPriceAdapter = adapter;
                            } else {
                                reportBidResult(adapter, false, price, false);
                            }
                        }
                    }
                }
            }
            if (maxPriceAdapter != null) {
                // 有赢家
                reportBidResult(maxPriceAdapter, true, maxPrice, false);
                mAdTask.trackEvent("bid_level_success", StatsBuilder.build(maxPriceAdapter.getAdnInfo(), maxPriceAdapter));
            } else {
                // bid_level_error means at least one adapter existed but none beat the floor;
                // bid_level_empty means no controller had an adapter.
                mAdTask.trackEvent(isNeedSubBidError ? "bid_level_error" : "bid_level_empty", null);
            }
        }
    }

    @Override
    public List<BaseAdAdapter> getAdapters(boolean filterFloorPrice) {
        List<BaseAdAdapter> availableAdapter = new ArrayList<>();
        int filteredCount = 0;
        int totalCount = 0;
        for (AdnController adnController : this.getAdnNodes()) {
            if (failedAdns.contains(adnController)) {
                continue;
            }
            totalCount += adnController.getAdAdapters().size();
            for (BaseAdAdapter adapter : adnController.getAdAdapters()) {
                if (filterFloorPrice) {
                    // A true result means the adapter is below its floor, so it is counted and
                    // left out.
                    if (AdFloorPriceFilter.applyFloorPrice(adapter, -1.0, false)) {
                        filteredCount++;
                        LogUtil.logDebug(TAG, adnController.getAdnInfo().getAdnName() + " "
                                + adnController.getAdnInfo().getPlacementId() + " below floor price: "
                                + adapter.getAdData().getFloorPrice() + " floor price from:" + adapter.getAdData().getFloorPriceSource());
                    } else {
                        availableAdapter.add(adapter);
                    }
                } else {
                    availableAdapter.add(adapter);
                }
            }
        }
        // Set only when filtering removed every adapter. For example, with 2 adapters both
        // filtered, 2 == 2; with no adapters at all, 0 == 0 also sets it.
        if (CollectionUtil.isEmpty(availableAdapter) && filterFloorPrice && totalCount == filteredCount) {
            fetchError = AdError.FILTER_FLOOR_PRICE;
        }
        return availableAdapter;
    }

    @Override
    public void abortNodeImmediately() {
        // aborted is set first so the check that onAdnBack posts sees isComplete and finishes with
        // whatever has arrived.
        aborted = true;
        onAdnBack(null);
    }

    @Override
    public void abort(int reason) {
        // Only flags and forwards the reason. No completion check is posted here, so the result
        // comes with a later load callback or the timeout.
        aborted = true;

        List<AdnController> controllers = this.getAdnNodes();
        for (AdnController controller : controllers) {
            if (null != controller) {
                controller.onAbort(reason);
            }
        }
    }

    @Override
    public boolean isComplete() {
        // Complete when every counted network has answered, or on timeout, abort or block-abort.
        return (successCount + failCount) >= totalAdnCount || timedOut || aborted || abortBlocked;
    }

    @Override
    public void startFetch() {
        // An abort before start returns early: no timeout is armed and no callback is notified.
        mAdTask.recordLoadStep(49);
        if (aborted) {
            mAdTask.recordLoadStep(52);
            return;
        }

        Map<String, String> levelParams = new HashMap<>();
        levelParams.put("level_id", levelId + "");
        mAdTask.getTracer().start(CtType.levelBid, String.valueOf(levelId), levelParams);

        // The timeout is armed right after this, before any controller is created, so creation
        // time counts against timeoutMillis.
        mAdTask.trackEvent("loadAd", null);

        // 启动超时计时
        startTimeout();

        // 为每个adn创建controller对象
        AdnCreator.loadAdnDependencies(mAdTask, adnInfoList, new AdnCreator.AdnCreateCallback() {
            @Override
            public void onAdnCreated(final AdnController adnController) {
                // Held while totalAdnCount is changed and adnList grows; every path below releases
                // it before doing other work.
                lockWrite();
                // 频控检查
                AdError frequentlyError = AdFrequentManager.getInstance().checkFrequency(adnController, mAdTask);
                // A network is skipped when its controller is null, when it is frequency-limited,
                // or when it needs a bid response and its floor exceeds its price. For example,
                // floor 10 and price 8 is skipped.
                if (adnController == null || frequentlyError != AdError.SUCCESS || (adnController.getAdnInfo().isNeedBidResponse() && adnController.getAdnInfo().getFloorPrice() > adnController.getPrice())) {
                    totalAdnCount--;
                    if (adnController == null) {
                        mAdTask.recordLoadStep(53);
                        RunLog.e(TAG, "load ad skip, caused by adn is null");
                    } else if (frequentlyError != AdError.SUCCESS) {
                        mAdTask.recordLoadStep(54);
                        RunLog.e(TAG, "%s load ad skip, caused by error: %s",
                                adnController.getAdnInfo().getAdnName(), frequentlyError.getErrorMessage());
                        // 频控上报
                        WaStatsHelper.reportFreqAdn(mAdTask, adnController, frequentlyError);
                    } else if (adnController.getAdnInfo().getFloorPrice() <= adnController.getPrice()) {
                        mAdTask.recordLoadStep(55);
                        RunLog.e(TAG, "%s load sd skip, caused by %s config price below floor price: %d",
                                adnController.getAdnInfo().getAdnName(),
                                adnController.getAdnInfo().getPlacementId(),
                                adnController.getAdnInfo().getFloorPrice());
                    }

                    // When the last network is skipped, no load will ever call onAdnBack, so this
                    // path cancels the timeout and reports INTERNAL_ERROR itself, after releasing
                    // the lock.
                    if (totalAdnCount <= 0) {
                        unlockWrite();
                        cancelTimeout();
                        mAdTask.recordLoadStep(51);
                        notifyError(mAdTask, null, AdError.INTERNAL_ERROR);
                    } else {
                        unlockWrite();
                    }
                    return;
                }
                // 缓存起来，可以供上层取到
                adnList.add(adnController);
                synchronized (pendingAdns) {
                    pendingAdns.add(adnController);
                }
                unlockWrite();

                // Keys the adRequest trace so that endAsChild on success closes the matching span.
                final String eventName = adnController.getAdnInfo().getAdnId() + "-" + adnController.getAdnInfo().getPlacementId();

                // 请求广告
                Map<String, String> adnParams = new HashMap<>();
                adnParams.put("adn_id", adnController.getAdnInfo().getAdnId() + "");
                adnParams.put("placement_id", adnController.getAdnInfo().getPlacementId());
                mAdTask.getTracer().start(CtType.adRequest, eventName, null);

                adnController.loadAd(new AdnLoadListener() {
                    @Override
                    public void onLoadSuccess(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters) {
                        adTask.getTracer().endAsChild("" + levelId, eventName, adnParams);
                        // Adapters are put in SspAdCache unless the request sets
                        // disableSyncAdStore.
                        if (!mAdTask.getRequestInfo().disableSyncAdStore) {
                            SspAdCache.cacheAds(adapters);
                        }
                        // Counted before onAdnBack so that its posted completion check includes
                        // this result.
                        successCount++;

                        onAdnBack(adnController);
                    }

                    @Override
                    public void onLoadFailed(@NonNull AdTask adTask, @Nullable AdnController controller, @Nullable AdError error) {
                        failCount++;

                        // Records the controller captured by this closure, not the listener's
                        // controller argument.
                        failedAdns.add(adnController);

                        onAdnBack(adnController);
                    }
                });
            }
        });
    }

    public List<AdnController> getAdnNodes() {
        lockRead();
        // Copied under the read lock so callers never hold the lock while iterating.
        ArrayList<AdnController> adnNodesList = new ArrayList<>(adnList);
        unlockRead();

        return adnNodesList;
    }

    public boolean isAllAdnDone() {
        // Unlike isComplete, this ignores abort and block-abort, so bidding runs only after every
        // network has answered or the timeout has fired.
        return (successCount + failCount) >= totalAdnCount || timedOut;
    }

    public boolean isTwoAdnBidding() {
        // True only for exactly two networks whose IDs are each 13 or 15.
        if (adnInfoList.size() != 2) {
            return false;
        }
        for (AdnInfo adnInfo : adnInfoList) {
            if (adnInfo.getAdnId() != 13 && adnInfo.getAdnId() != 15) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<SspAdCandidate> getSspCandidates() {
        List<SspAdCandidate> candidates = new ArrayList<>();
        // Loaded adapters that pass the floor come first. Then come controllers with no adapters
        // and no failure, which are priced from their configuration.
        List<BaseAdAdapter> cachedAdapters = getAdapters(true);
        for (BaseAdAdapter adapter : cachedAdapters) {
            candidates.add(new SspAdCandidate(adapter));
        }

        for (AdnController adnController : getAdnNodes()) {
            List<BaseAdAdapter> adapters = adnController.getAdAdapters();
            if ((adapters != null && !adapters.isEmpty()) || failedAdns.contains(adnController)) {
                continue;
            }
            candidates.add(new SspAdCandidate(adnController));
        }
        return candidates;
    }

    @Override
    public void retryFailedAds() {
        for (AdnController adnController : getAdnNodes()) {
            if (failedAdns.contains(adnController)) {
                continue;
            }
            List<BaseAdAdapter> adapters = adnController.getAdAdapters();
            // A retry happens only for controllers that did not fail, hold no adapters and have
            // isCacheSwitchTwo set.
            if ((adapters != null && !adapters.isEmpty()) || !adnController.getAdnInfo().isCacheSwitchTwo()) {
                continue;
            }
            RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " " +
                    adnController.getAdnInfo().getPlacementId() + " retry load");
            adnController.retryLoadAd();
        }
    }

    @Override
    public void attachRecycleServices() {
        List<AdnController> adnControllers = getAdnNodes();
        // One service instance is shared by every controller attached in this call.
        StandardRerankRecycleService service = new StandardRerankRecycleService();
        for (AdnController adnController : adnControllers) {
            if (failedAdns.contains(adnController)) {
                continue;
            }
            List<BaseAdAdapter> adapters = adnController.getAdAdapters();
            if ((adapters != null && !adapters.isEmpty()) || !adnController.getAdnInfo().isCacheSwitchTwo()) {
                continue;
            }
            RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " " +
                    adnController.getAdnInfo().getPlacementId() + " attach recyle service");
            adnController.attachRecyleService(service);
        }
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public int getNodeType() {
        return 2;
    }

    /**
     * Set only in the constructor, from the global config.
     */
    private boolean useReadWriteLock;

    /**
     * Every call must be paired with unlockRead, as getAdnNodes does.
     */
    public void lockRead() {
        if (useReadWriteLock) {
            rwLock.readLock().lock();
        } else {
            lock.lock();
        }
    }

    public void unlockRead() {
        if (useReadWriteLock) {
            rwLock.readLock().unlock();
        } else {
            lock.unlock();
        }
    }

    public void lockWrite() {
        if (useReadWriteLock) {
            rwLock.writeLock().lock();
        } else {
            lock.lock();
        }
    }

    public void unlockWrite() {
        if (useReadWriteLock) {
            rwLock.writeLock().unlock();
        } else {
            lock.unlock();
        }
    }

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before onAdnBack so its posted check sees isComplete as true.
            timedOut = true;

            mAdTask.trackEvent("loadTimeout", null);

            String levelLabel = "[优先级: " + getLevelLabel() + "]";
            String adnLabel = "[on Timeout]";
            LogUtil.logDebug("Noah-Ad", mAdTask.getSlotKey(), "adn back: " + levelLabel + " " + adnLabel);
            onAdnBack(null);
        }
    };

    private void onAdnBack(@Nullable AdnController adn) {
        // 实时拦截：剩余未返回的adn均被拦截时，经过延迟(若有)后强制结束
        if (null != adn
                && mAdTask.getRequestInfo().realTimeBlockAbort) {
            Log.d("RealTimeConfigManager", String.format("onAdnBack, slot:%s, adn:%s, hasBlock:%s", mAdTask.getSlotKey(), adn.getAdnInfo().getAdnId(), AdnBlockManager.getInstance().isBlocking()));
        }
        // The block-abort path runs only for a real network result, with realTimeBlockAbort on, no
        // abort yet flagged or scheduled, and the block manager reporting blocking.
        if (null != adn
                && mAdTask.getRequestInfo().realTimeBlockAbort && !abortBlocked
                && !abortScheduled
                && AdnBlockManager.getInstance().isBlocking()) {
            synchronized (pendingAdns) {
                // The returned network is removed, and the remaining ones are checked. A pending
                // network counts as blocked when each block list (init and send) is either absent
                // or contains its ID. One unblocked network stops the check.
                pendingAdns.remove(adn);
                if (pendingAdns.size() > 0) {
                    boolean onlyBlockAdnAbort = true;
                    String pendingAdnList = "";
                    for (AdnController pendingAdn : pendingAdns) {
                        pendingAdnList += "," + pendingAdn.getAdnInfo().getAdnId();
                        if ((!AdnBlockManager.getInstance().hasInitBlackList() || AdnBlockManager.getInstance().isInitBlocked(pendingAdn.getAdnInfo().getAdnId()))
                                && (!AdnBlockManager.getInstance().hasSendBlackList() || AdnBlockManager.getInstance().isSendBlocked(pendingAdn.getAdnInfo().getAdnId()))) {
                            continue;
                        }
                        onlyBlockAdnAbort = false;
                        break;
                    }
                    if (onlyBlockAdnAbort) {
                        Log.d("RealTimeConfigManager", "onAdnBack " + "mOnlyBlockAdnAbort " + adn.getAdnInfo().getSlotKey() + pendingAdnList);
                        // A positive delay schedules a single runnable that sets abortBlocked and
                        // rechecks through onAdnBack(null). Otherwise the flag is set now, and the
                        // check posted below sees it.
                        final int abortTime = RealTimeConfigManager.getInstance().getAbortDelayTime();
                        if (abortTime > 0 && !abortScheduled) {
                            abortScheduled = true;
                            ThreadUtil.postDelayed(3, new Runnable() {
                                @Override
                                public void run() {
                                    abortBlocked = true;
                                    Log.d("RealTimeConfigManager", "onAdnBack " + "mOnlyBlockAdnAbort delay " + adn.getAdnInfo().getSlotKey() + "," + String.valueOf(abortTime));
                                    onAdnBack(null);
                                }
                            }, abortTime);
                        } else {
                            abortBlocked = true;
                        }
                    }
                }
            }
        }
        // Posted on every call, whether or not the block-abort path ran.
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (isComplete()) {
                    cancelTimeout();
                    // Any success reports the floor-filtered adapters, which may be empty with
                    // fetchError set by getAdapters; with no success the result is NO_FILL.
                    if (successCount > 0) {
                        mAdTask.recordLoadStep(50);
                        mAdTask.getTracer().endAsChild(parentEventName, "" + levelId, null);
                        notifySuccess(mAdTask, getAdapters(true));

                    } else {
                        mAdTask.recordLoadStep(50);
                        notifyError(mAdTask, null, AdError.NO_FILL);
                    }

                    // A completion caused only by abort or block-abort does not start bidding.
                    if (isAllAdnDone()) {
                        startBidding();
                    }
                }
            }
        });
    }

    /**
     * Sends one bid_adn event per adapter, carrying the win, price and filtered flags.
     */
    private void reportBidResult(BaseAdAdapter adapter, boolean win, double price, boolean isfilted) {
        if (null != adapter) {
            Map<String, Object> extMap = StatsBuilder.build(adapter.getAdnInfo(), adapter);
            extMap.put("bid_is_win", win);
            extMap.put("bid_adn_price", price);
            extMap.put("bid_is_filted", isfilted);
            mAdTask.trackEvent("bid_adn", extMap);
        }
    }

}
