/*
 * Fetches ads from ad networks one at a time and reports the first network that returns a
 * non-empty adapter list. startFetch asks AdnCreator for a controller for every AdnInfo and counts
 * each reply. It queues only the controllers that pass the frequency check. When the last reply
 * arrives, execute polls the head of the queue and loads it. An empty or failed load calls execute
 * again, and an empty queue ends the node with NO_FILL. abort sets the shared aborted flag, which
 * stops any further polling, and forwards the reason to the controller currently loading.
 */
package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.AdnCreator;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.ssp.SspAdCandidate;
import com.elravo.sdk.business.frequently.AdFrequentManager;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.LogUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 瀑布流节点，按照adn优先级串行加载广告
 */
public class WaterfallFetchAdNode extends FetchAdNode {
    /**
     * Filled in the order the creation callbacks arrive, and drained from the head by execute.
     * destroy clears it once a result has been reported, so no later callback can start another
     * load.
     */
    private Queue<AdnController> adnQueue = new ArrayDeque<>();
    /**
     * Counts every creation callback, including frequency-limited or null controllers, so
     * startFetch knows when every entry of adnInfoList has answered.
     */
    private int fetchedCount;
    /**
     * The most recent controller handed to loadAd. abort forwards its reason only to this one,
     * because earlier controllers have already returned.
     */
    private AdnController currentController;

    public WaterfallFetchAdNode(int id, @NonNull AdTask adTask, @NonNull FetchAdCallback2 callback, @NonNull List<AdnInfo> adnInfoList) {
        super(id, adTask, callback, adnInfoList);
    }

    private void destroy() {
        adnQueue.clear();
    }

    /**
     * @return true - 找到adn执行  false - 没有更多的adn
     */
    private boolean execute() {
        // The head is removed before the aborted check, so after an abort the polled controller is
        // dropped and false is returned, which makes the caller report NO_FILL.
        AdnController controller = adnQueue.poll();
        if (controller != null && !aborted) {
            currentController = controller;
            LogUtil.logInfo("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "WaterfallFetchAdNode", "load ad", "adn name:" + controller.getAdnInfo().getAdnName(), "ad type:" + controller.getAdnInfo().getAdTypeName());
            controller.loadAd(new AdnLoadListener() {
                @Override
                public void onLoadSuccess(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters) {
                    // A success with a null or empty list counts as a miss. For example, with
                    // queue [A, B], A returns empty, so B is loaded; if B then fails, execute
                    // returns false and NO_FILL is reported.
                    if (adapters == null || adapters.isEmpty()) {
                        if (!execute()) {
                            finishWithError(adTask, null, AdError.NO_FILL);
                        }
                        return;
                    }
                    // The first non-empty list ends the node, and the controllers still queued are
                    // never loaded.
                    finishWithAds(adTask, adapters);
                }

                @Override
                public void onLoadFailed(@NonNull AdTask adTask, @Nullable AdnController controller, @Nullable AdError error) {
                    // The network's own error is not passed on: the node moves to the next
                    // controller, and only when none is left does it report NO_FILL with the
                    // failing controller.
                    if (!execute()) {
                        finishWithError(adTask, controller, AdError.NO_FILL);
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<BaseAdAdapter> getAdapters(boolean filterFloorPrice) {
        // Always a fresh empty list; adapters from this node reach the caller only through
        // notifySuccess.
        return new ArrayList<>();
    }

    @Override
    public void abortNodeImmediately() {

    }

    @Override
    public void abort(int reason) {
        aborted = true;

        AdnController controller = currentController;
        if (controller != null) {
            controller.onAbort(reason);
        }
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public void startFetch() {
        LogUtil.logInfo("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "WaterfallFetchAdNode", "fetch ad", "adn size:" + adnInfoList.size());
        final int totalAdn = adnInfoList.size();

        for (AdnInfo adnInfo : adnInfoList) {
            AdnCreator.createAdnWithoutTimeout(adnInfo, mAdTask, new AdnCreator.AdnCreateCallback() {
                @Override
                public void onAdnCreated(AdnController adnController) {
                    // Incremented before the frequency check so rejected networks still count.
                    // With 3 infos and one frequency-limited, the third callback sees fetchedCount
                    // 3 while the queue holds 2.
                    fetchedCount++;
                    // 频控检查
                    AdError frequentlyError = AdFrequentManager.getInstance().checkFrequency(adnController, mAdTask);
                    if (frequentlyError != AdError.SUCCESS) {
                        WaStatsHelper.reportFreqAdn(mAdTask, adnController, frequentlyError);
                    } else {
                        if (adnController != null) {
                            // A null controller is counted but not queued.
                            adnQueue.offer(adnController);
                        }
                    }

                    // Loading starts only after the last creation reply. If every network was
                    // rejected, execute returns false and NO_FILL is reported with no controller.
                    if (fetchedCount >= totalAdn && !execute()) {
                        finishWithError(mAdTask, null, AdError.NO_FILL);
                    }
                }
            });
        }
    }

    private void finishWithAds(@NonNull AdTask task, @Nullable List<BaseAdAdapter> adapters) {
        // The callback is notified before the queue is cleared.
        notifySuccess(task, adapters);
        destroy();
    }

    private void finishWithError(@NonNull AdTask task, @Nullable AdnController controller, @Nullable AdError error) {
        notifyError(task, controller, error);
        destroy();
    }

    @Override
    public void retryFailedAds() {
    }

    @Override
    public void attachRecycleServices() {

    }

    @Override
    @Nullable
    public List<SspAdCandidate> getSspCandidates() {
        return null;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public int getNodeType() {
        return 1;
    }
}
