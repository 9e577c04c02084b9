package com.elravo.sdk.business.fetchad.ssp;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.apm.model.CtType;
import com.elravo.logger.util.RunLog;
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
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.CollectionUtil;

import com.elravo.sdk.util.LogUtil;
import com.elravo.sdk.util.ThreadUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 串行下载API fetchnode实现
 */
public class SerialFetchAdNode extends FetchAdNode {
    
    private static final String TAG = "SerialFetchAdNode";
    
    
    int successCount;
    int finishedCount;
    boolean lastAdnAboveFloor;
    
    private int expectedAdnCount;
    
    private int callbackCount;
    
    @Nullable 
    private AbortChecker abortChecker;
    
    public interface AbortChecker {
        boolean shouldAbort(FetchAdNode node, boolean lastAdnAboveFloor, AdnController nextAdn);
    }
    
    
    
    int successTarget = 1;
    
    
    @NonNull
    private final Queue<AdnController> pendingAdns = new ArrayDeque<>();
    
    @NonNull
    private final List<AdnController> adnList = new ArrayList<>();
    
    
    final List<AdnController> loadingAdns = new ArrayList<>();
    
    private final List<AdnController> timedOutAdns = new ArrayList<>();
    
    private final ReentrantLock callbackLock = new ReentrantLock();
    
    private long leftTimeout;
    
    public SerialFetchAdNode(int priority, long leftTimeout, @NonNull AdTask adTask, @NonNull FetchAdCallback2 fetchAdCallback, @NonNull List<AdnInfo> adnList, int levelId) {
        super(priority, adTask, fetchAdCallback, adnList);
        this.leftTimeout = leftTimeout;
        this.levelId = levelId;
    }
    
    
    /**
     * 执行一个任务
     *
     * @return 是否执行成功
     */
    final boolean execute() {
        if (aborted) {
            mAdTask.addMonitorPoint(62, new String[0]);
            return false;
        }
        if (!pendingAdns.isEmpty()) {
            // Checked before polling, so an abort leaves the next adn in the queue unloaded.
            if (abortChecker != null && abortChecker.shouldAbort(this, lastAdnAboveFloor, pendingAdns.peek())) {
                aborted = true;
                mAdTask.addMonitorPoint(62, new String[0]);
                return false;
            }
            AdnController adn = pendingAdns.poll();
            if (adn != null) {
                
                final long startTime = SystemClock.uptimeMillis();
                
                // On expiry the adn is marked timed out before being finished. A load result
                // arriving later sees isTimedOut and does nothing, so the adn is never counted
                // twice.
                final Runnable timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        String positionInfo = "[优先级：" + getPriority() + "]  " +
                                "[adn: " + adn.getAdnInfo().getPlacementId() + " " + adn.getAdnInfo().getPrice() + "]";
                        LogUtil.debug("Noah-Ad", mAdTask.getSlotKey(), "adn timeout: " + positionInfo);
                        timedOutAdns.add(adn);
                        
                        decreaseLeftTime(adn, SystemClock.uptimeMillis() - startTime);
                        onAdnFinished(adn);
                    }
                };
                
                postAdnTimeout(adn, timeoutTask, getAdnTimeout(adn));
                
                // Only the first load callback is handled; a repeated or conflicting
                // success/failure call is dropped. The trace end above the guard still runs for
                // every success call.
                final AtomicBoolean loaded = new AtomicBoolean(false); 
                
                RunLog.i(TAG, "Load ad serialize, total size = %d, finished size = %d, adn name = %s", adnInfoList.size(), finishedCount, adn.getAdnInfo().getAdnName());
                
                SystemClock.uptimeMillis();
                
                final String traceId = adn.getAdnInfo().getAdnId() + "-" + adn.getAdnInfo().getPlacementId();
                final Map<String, String> levelParams = new HashMap<>();
                levelParams.put("adn_id", adn.getAdnInfo().getAdnId() + "");
                levelParams.put("placement_id", adn.getAdnInfo().getPlacementId());
                mAdTask.getTracer().start(CtType.adRequest, traceId, levelParams);
                
                adn.loadAd(new AdnLoadListener() {
                    @Override
                    public void onLoadSuccess(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters) {
                        
                        adTask.getTracer().endAsChild(levelId + "", traceId, null);
                        if (!loaded.compareAndSet(false, true)) {
                            return;
                        }
                        
                        Runnable successRunnable = new Runnable() {
                            @Override
                            public void run() {
                                cancelTimeout(timeoutTask);
                                // The timeout already counted this adn as finished, so nothing
                                // more is done.
                                if (isTimedOut(adn)) {
                                    return;
                                }
                                if (!mAdTask.getRequestInfo().disableSyncAdStore) {
                                    SspAdCache.cacheAds(adapters);
                                }
                                successCount++;
                                finishedCount++;
                                // Removing the adn from loadingAdns before execute() lets
                                // getAdapters and the abort check count this adn's adapters.
                                lastAdnAboveFloor = hasAdapterAboveFloor(adn);
                                loadingAdns.remove(adn);
                                // Charged before execute() so the next adn gets the reduced
                                // budget. With 3000 ms left and 1200 ms used, the next timeout is
                                // 1800 ms.
                                decreaseLeftTime(adn, SystemClock.uptimeMillis() - startTime);
                                if (!execute()) {
                                    checkAndFinish(); 
                                } else {
                                    // Keeps the target one ahead of successCount while another adn
                                    // is loading. After the first success and a started next adn,
                                    // count is 1 and target 2, so a success completes the node
                                    // only when execute() starts nothing.
                                    successTarget++;
                                }
                            }
                        };
                        // With the slot config at 1 the follow-up runs via ThreadUtil.execute;
                        // otherwise it is posted with ThreadUtil.post(2), the same target as the
                        // timeout and checkAndFinish.
                        if (adTask.getAdContext().getSdkConfig().getSlotConfigInt(adTask.getSlotKey(), "concurrent_adn_init_and_get_ad", adTask.getRequestInfo().enableConcurrentLoadDefault) == 1) {
                            ThreadUtil.execute(successRunnable);
                        } else {
                            ThreadUtil.post(2, successRunnable);
                        }
                    }
                    
                    @Override
                    public void onLoadFailed(@NonNull AdTask adTask, @Nullable AdnController adapter, @Nullable AdError error) {
                        if (!loaded.compareAndSet(false, true)) {
                            return;
                        }
                        Runnable failRunnable = new Runnable() {
                            @Override
                            public void run() {
                                cancelTimeout(timeoutTask);
                                if (isTimedOut(adn)) {
                                    return;
                                }
                                decreaseLeftTime(adn, SystemClock.uptimeMillis() - startTime);
                                onAdnFinished(adn);
                            }
                        };
                        if (adTask.getAdContext().getSdkConfig().getSlotConfigInt(adTask.getSlotKey(), "concurrent_adn_init_and_get_ad", adTask.getRequestInfo().enableConcurrentLoadDefault) == 1) {
                            ThreadUtil.execute(failRunnable);
                        } else {
                            ThreadUtil.post(2, failRunnable);
                        }
                    }
                });
                
                return true;
            }
        }
        // Reached when no adn is left pending.
        mAdTask.addMonitorPoint(63, new String[0]);
        return false;
    }
    
    /**
     * Queues controllers in adnInfoList order, matching by reference. Infos with no accepted
     * controller are skipped, and only the first controller per info is taken.
     */
    private void enqueueMatchedAdns() {
        for (AdnInfo info : this.adnInfoList) {
            for (AdnController controller : this.adnList) {
                if (controller != null && controller.getAdnInfo() == info) {
                    this.pendingAdns.offer(controller);
                    break;
                }
            }
        }
    }
    
    
    /**
     * Posted, and reports only once isComplete holds. It gives NO_FILL when no adapter passes the
     * floor price.
     */
    final void checkAndFinish() {
        ThreadUtil.post(2, new Runnable() {
            @Override
            public void run() {
                if (isComplete()) {
                    List<BaseAdAdapter> adapters = getAdapters(true);
                    if (!adapters.isEmpty()) {
                        mAdTask.addMonitorPoint(57, new String[0]);
                        mAdTask.getTracer().endAsChild(parentEventName, levelId + "", null);
                        notifySuccess(mAdTask, adapters);
                    } else {
                        mAdTask.addMonitorPoint(58, new String[0]);
                        notifyError(mAdTask, null, AdError.NO_FILL);
                    }
                }
            }
        });
    }
    
    @Override
    public List<BaseAdAdapter> getAdapters(boolean applyFloorPrice) {
        List<BaseAdAdapter> result = new ArrayList<>();
        
        int total = 0;
        
        int priceBlockTotal = 0;
        for (AdnController controller : adnList) {
            // Adapters of an adn still loading stay hidden until it finishes.
            if (!loadingAdns.contains(controller)) {
                total += controller.getAdAdapters().size();
                for (BaseAdAdapter fetchAdapter : controller.getAdAdapters()) {
                    if (applyFloorPrice) {
                        // A true result means the adapter is below the floor and blocked.
                        if (AdFloorPriceFilter.applyFloorPrice(fetchAdapter, -1, false)) {
                            priceBlockTotal++;
                            LogUtil.debug(TAG, controller.getAdnInfo().getAdnName() + " " + controller.getAdnInfo().getPlacementId() + " below floor price: "
                                    + fetchAdapter.getAdData().getFloorPrice() + " floor price from:" + fetchAdapter.getAdData().getFloorPriceSource());
                        } else {
                            result.add(fetchAdapter);
                        }
                    } else {
                        result.add(fetchAdapter);
                    }
                }
            }
        }
        // Because total and priceBlockTotal are both zero when nothing has loaded, this also sets
        // FILTER_FLOOR_PRICE when there were no adapters at all.
        if (CollectionUtil.isEmpty(result) && applyFloorPrice && total == priceBlockTotal) {
            fetchError = AdError.FILTER_FLOOR_PRICE;
        }
        
        return result;
    }
    
    /**
     * Marks the node aborted so isComplete holds, then reports whatever has already been
     * collected.
     */
    @Override
    public void abortNodeImmediately() {
        aborted = true;
        checkAndFinish();
    }
    
    /**
     * Only flags the node and notifies controllers; no result is reported here. The next execute()
     * call returns false.
     */
    @Override
    public void abort(int abortReason) {
        aborted = true;
        for (AdnController controller : adnList) {
            if (controller != null) {
                controller.onAbort(abortReason);
            }
        }
    }
    
    @Override
    public boolean isComplete() {
        // Complete on reaching the success target, on every accepted adn having finished, or on
        // abort.
        return successCount >= successTarget || finishedCount >= expectedAdnCount || aborted;
    }
    
    @Override
    public void startFetch() {
        
        mAdTask.addMonitorPoint(56, new String[0]);
        final Map<String, String> levelParams = new HashMap<>();
        levelParams.put("level_id", levelId + "");
        mAdTask.getTracer().start(CtType.levelBid, levelId + "", levelParams);
        
        AdnCreator.loadAdnDependencies(mAdTask, adnInfoList, new AdnCreator.AdnCreateCallback() {
            @Override
            public void onAdnCreated(AdnController adnController) {
                callbackLock.lock();
                callbackCount++;
                // Callbacks beyond one per AdnInfo are ignored. With 3 infos, the first two
                // callbacks only record their controller and the third one starts loading.
                if (callbackCount > adnInfoList.size()) {
                    mAdTask.addMonitorPoint(59, new String[0]);
                    RunLog.e(TAG, "onCreateAdn callback times exceed");
                    callbackLock.unlock();
                    return;
                }
                AdError adError = AdFrequentManager.getInstance().checkFrequency(adnController, mAdTask);
                if (adError != AdError.SUCCESS) {
                    mAdTask.addMonitorPoint(60, new String[0]);
                    WaStatsHelper.reportFreqAdn(mAdTask, adnController, adError);
                } else {
                    if (adnController != null) {
                        // An adn that needs a bid response and whose price is below its configured
                        // floor is dropped before any load.
                        if (adnController.getAdnInfo().isNeedBidResponse()
                                && adnController.getAdnInfo().getFloorPrice() > adnController.getPrice()) {
                            mAdTask.addMonitorPoint(61, new String[0]);
                            LogUtil.debug(TAG, adnController.getAdnInfo().getAdnName() + " " + adnController.getAdnInfo().getPlacementId() +
                                    " config price below floor price: " + adnController.getAdnInfo().getFloorPrice());
                            
                        } else {
                            adnList.add(adnController);
                            // Tracked as loading from acceptance until its load ends, so its
                            // adapters are excluded from getAdapters until then.
                            loadingAdns.add(adnController);
                        }
                    }
                }
                if (callbackCount < adnInfoList.size()) {
                    callbackLock.unlock();
                    return;
                }
                
                // every adn has reported back: queue them in config order and start loading
                enqueueMatchedAdns();
                callbackLock.unlock();
                
                // Set only after every callback has arrived. Frequency-limited, null and
                // below-floor controllers are excluded, so they never count toward completion.
                expectedAdnCount = adnList.size();
                LogUtil.logWithSession("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "fetch ad", "adn size:" + adnInfoList.size());
                
                mAdTask.markSlotStage("loadAd", null);
                // Nothing was accepted, or the checker aborted at once, so the node fails
                // immediately with NO_FILL.
                if (!execute()) {
                    mAdTask.addMonitorPoint(58, new String[0]);
                    notifyError(mAdTask, null, AdError.NO_FILL);
                }
            }
        });
    }
    
    /**
     * Lists loaded adapters that pass the floor, plus at most one still-loading controller, the
     * first in adnList order.
     */
    @Override
    public List<SspAdCandidate> getSspCandidates() {
        List<SspAdCandidate> result = new ArrayList<>();
        for (BaseAdAdapter fetchAdapter : getAdapters(true)) {
            result.add(new SspAdCandidate(fetchAdapter));
        }
        
        for (AdnController controller : adnList) {
            if (loadingAdns.contains(controller)) {
                result.add(new SspAdCandidate(controller));
                break;
            }
        }
        return result;
    }
    
    @Override
    public void retryFailedAds() {
        // Only finished controllers with no adapters and cache switch two are retried.
        for (AdnController controller : adnList) {
            if (!loadingAdns.contains(controller)) {
                List<BaseAdAdapter> adapters = controller.getAdAdapters();
                if ((adapters == null || adapters.isEmpty()) && controller.getAdnInfo().isCacheSwitchTwo()) {
                    RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " " + controller.getAdnInfo().getPlacementId() + " retry load");
                    controller.retryLoadAd();
                }
            }
        }
    }
    
    @Override
    public void attachRecycleServices() {
        StandardRerankRecycleService recycleService = new StandardRerankRecycleService();
        for (AdnController controller : adnList) {
            if (!loadingAdns.contains(controller)) {
                List<BaseAdAdapter> adapters = controller.getAdAdapters();
                if ((adapters == null || adapters.isEmpty()) && controller.getAdnInfo().isCacheSwitchTwo()) {
                    RunLog.i("Noah-Cache", mAdTask.getSlotKey() + " " + controller.getAdnInfo().getPlacementId() + " attach recyle service");
                    controller.attachRecyleService(recycleService);
                }
            }
        }
    }
    
    /**
     * Counts an adn that ended without success. It clears the floor flag and moves on to the next
     * pending adn.
     */
    final synchronized void onAdnFinished(AdnController adapter) {
        finishedCount++;
        lastAdnAboveFloor = false;
        loadingAdns.remove(adapter);
        if (!execute()) {
            checkAndFinish();
        }
    }
    
    @Override
    public int getSuccessLimit() {
        return 1; 
    }
    
    @Override
    public int getParallelLimit() {
        return 1; 
    }
    
    /**
     * Returning -1 posts no timer, since postAdnTimeout only schedules positive values. A
     * leftTimeout used down to zero or below likewise posts none.
     */
    private long getAdnTimeout(AdnController adn) {
        if (mAdTask.getRequestInfo().isUseDistributedTimeout && adn != null && adn.getAdnInfo().isHcAdn()) {
            return -1; 
        } else {
            return leftTimeout;
        }
    }
    
    private boolean hasAdapterAboveFloor(AdnController controller) {
        List<BaseAdAdapter> adapters = controller.getAdAdapters();
        if (adapters == null || adapters.isEmpty()) {
            return false;
        }
        for (BaseAdAdapter adapter : adapters) {
            // A price equal to the floor counts as above it.
            if (adapter.getPrice() >= controller.getAdnInfo().getFloorPrice()) {
                return true;
            }
        }
        return false;
    }
    
    final boolean isTimedOut(AdnController adnController) {
        return adnController != null && timedOutAdns.contains(adnController);
    }
    
    private void cancelTimeout(Runnable timeoutTask) {
        ThreadUtil.removeRunnable(timeoutTask);
    }
    
    public void setAbortChecker(@Nullable AbortChecker checker) {
        this.abortChecker = checker;
    }
    
    /**
     * The budget shrinks only while adns remain pending. An hc adn under distributed timeout
     * consumes none of it.
     */
    final void decreaseLeftTime(@NonNull AdnController adapter, long decrement) {
        if (!pendingAdns.isEmpty()) {
            if (mAdTask.getRequestInfo().isUseDistributedTimeout && adapter.getAdnInfo().isHcAdn()) {
                decrement = 0; 
            }
            LogUtil.debug(TAG, "update left time adn name = " + adapter.getAdnInfo().getAdnName() +
                    " pid: " + adapter.getAdnInfo().getPlacementId() + " decrement = " + decrement);
            leftTimeout -= decrement;
        }
    }
    
    
    
    private void postAdnTimeout(AdnController adn, Runnable timeoutTask, long timeout) {
        if (timeout > 0) {
            ThreadUtil.postDelayed(2, timeoutTask, timeout);
        }
        if (adn != null) {
            LogUtil.debug(TAG, "post adn time out " + adn.getAdnInfo().getAdnName() +
                    " pid: " + adn.getAdnInfo().getPlacementId() + " timeout = " + timeout);
        }
    }
}
