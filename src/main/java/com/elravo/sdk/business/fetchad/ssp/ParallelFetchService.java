/*
 * Coordinates a set of fetch nodes that request ads in parallel and reports one combined result to
 * a callback. withAdnNodes must supply the nodes first, and onFetchDone then opens a tracer span
 * under the slot key plus "-2" and starts every node. Each node's success or error goes through
 * tryDispatch. It waits while nodes at a smaller level number are unfinished, or while unfinished
 * same-level candidates could still rank in the top requestCount. It then hands the best
 * requestCount adapters, or everything gathered once all nodes finish, to the callback. Serial
 * nodes also ask shouldAbort whether requesting a further source is worthwhile.
 */
package com.elravo.sdk.business.fetchad.ssp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.apm.model.CtType;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.FetchAdCallback2;
import com.elravo.sdk.business.fetchad.FetchAdNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 并行竞价服务.
 *
 */
public class ParallelFetchService implements SspFetchNode, SerialFetchAdNode.AbortChecker {

    private static final String TAG = "SdkParallelService";

    /**
     * Tracer key for this stage, formed by appending "-2" to the task's slot key, so slot "abc"
     * gives "abc-2"; it is also set as each node's track key.
     */
    private final String parallelSlotKey;
    private final Map<String, String> requestParams = new HashMap<>();

    /**
     * Null until withAdnNodes runs, and every other method iterates it, so that call must come
     * first.
     */
    private List<FetchAdNode> fetchNodes;
    @Nullable
    private FetchAdCallback2 callback;
    private AdTask mAdTask;

    public ParallelFetchService(AdTask adTask, @Nullable FetchAdCallback2 callback) {
        // 并行竞价服务隶属于的slotKey为baseSlotKey-2
        this.parallelSlotKey = adTask.getSlotKey() + "-2";
        this.requestParams.put("slot_id", adTask.getSlotKey());
        this.requestParams.put("level_node_type", "2");

        this.mAdTask = adTask;
        this.callback = callback;
    }

    /**
     * 判断当前是否需要暂缓分发:
     * 1. 更高优先级的节点未完成;
     * 2. 同层排序结果的前requestCount名中仍有未返回的节点
     */
    private boolean shouldSkipFetch(FetchAdNode node) {

        // Peers are the other nodes whose level is not greater than this node's, so nodes with a
        // larger level number never delay this one.
        List<FetchAdNode> peerNodes = getPeerNodes(node);

        List<FetchAdNode> sameLevelTasks = new ArrayList<>();

        boolean lowerLevelIncomplete = false;
        boolean sameLevelAllComplete = true;

        for (FetchAdNode item : peerNodes) {
            if (item.getLevel() == node.getLevel()) {
                sameLevelTasks.add(item);
            }

            if (!item.isComplete()) {
                // An unfinished node with a smaller level number holds dispatch back whatever the
                // ranking would be.
                if (item.getLevel() < node.getLevel()) {
                    lowerLevelIncomplete = true;
                    sameLevelAllComplete = false;
                    continue;
                }
                sameLevelAllComplete = false;
            }
        }

        // The calling node itself joins the ranking, whether it has just succeeded or failed.
        sameLevelTasks.add(node);

        // 情况1
        if (lowerLevelIncomplete) {
            return true;
        }

        // 其余节点均已完成
        if (sameLevelAllComplete) {
            return false;
        }

        // 情况2: 同层广告源排序后，若前min(总数, requestCount)名中仍有未返回的节点，则不发射
        List<SspAdCandidate> sameLevelSortingArray = new ArrayList<>();
        // Finished nodes contribute their loaded adapters, while unfinished ones contribute
        // pending candidates that the loop below recognises by their null adapter.
        for (FetchAdNode item : sameLevelTasks) {
            if (item.isComplete()) {
                for (BaseAdAdapter adapter : item.getAdapters(false)) {
                    sameLevelSortingArray.add(new SspAdCandidate(adapter));
                }
            } else {
                sameLevelSortingArray.addAll(item.getSspCandidates());
            }
        }
        FetchAdExecutor.sort(sameLevelSortingArray);

        boolean sameLevelHasGreaterPriority = false;
        final int requestCount = mAdTask.getRequestInfo().getRequestCount();
        // With requestCount 2 and sorted candidates [loaded, pending, loaded], index 1 is pending,
        // so dispatch waits. If the pending one sorted third, it could not enter the top two and
        // dispatch would proceed.
        for (int i = 0; i < Math.min(sameLevelSortingArray.size(), requestCount); ++i) {
            SspAdCandidate candidate = sameLevelSortingArray.get(i);
            if (candidate.getAdapter() == null) {
                sameLevelHasGreaterPriority = true;
                break;
            }
        }

        return sameLevelHasGreaterPriority;
    }

    private boolean allNodesComplete() {
        for (FetchAdNode fetchNode : fetchNodes) {
            if (!fetchNode.isComplete()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets request state 1 on every node whenever a result is about to be handed out.
     */
    private void markNodesRequested() {
        for (FetchAdNode item : fetchNodes) {
            item.setRequestState(1);
        }
    }

    @Override
    public SspFetchNode withAdnNodes(List<FetchAdNode> nodes) {
        this.fetchNodes = nodes;
        // Registering as abort checker lets serial nodes consult shouldAbort before trying each
        // further source.
        for (FetchAdNode item : this.fetchNodes) {
            if (item instanceof SerialFetchAdNode) {
                ((SerialFetchAdNode) item).setAbortChecker(this);
            }
        }

        return this;
    }

    @Override
    public void onNodeSuccess(@NonNull AdTask task, @NonNull FetchAdNode node, @Nullable List<BaseAdAdapter> result) {
        mAdTask.recordEvent(44);
        tryDispatch(task, node);
    }

    @Override
    public void onFetchDone() {
        mAdTask.recordEvent(43);
        // 开启并行竞价tracker节点
        mAdTask.getTracer().start(CtType.areaBid, parallelSlotKey, requestParams);
        for (FetchAdNode item : fetchNodes) {
            item.setTrackKey(parallelSlotKey);
            item.startFetch();
        }
    }

    @Override
    public void onNodeError(@NonNull AdTask task, @NonNull FetchAdNode node, @Nullable AdError error) {
        mAdTask.recordEvent(45);

        tryDispatch(task, node);
    }

    @Override
    public boolean shouldAbort(FetchAdNode node, boolean criticalError, AdnController adnController) {

        final int requestCount = mAdTask.getRequestInfo().getRequestCount();
        final List<BaseAdAdapter> sorted = new ArrayList<>();

        for (FetchAdNode item : fetchNodes) {
            sorted.addAll(item.getAdapters(false));
        }

        // On a critical error, abort as soon as the collected adapters already fill requestCount.
        if (criticalError) {
            return sorted.size() >= requestCount;
        } else {

            // With fewer than requestCount adapters a new source could still be used, so fetching
            // continues.
            if (sorted.size() < requestCount) {
                return false;
            }

            List<SspAdCandidate> sortingArray = new ArrayList<>();
            for (BaseAdAdapter adapter : sorted) {
                sortingArray.add(new SspAdCandidate(adapter));
            }

            SspAdCandidate newAdnCandidate = new SspAdCandidate(adnController);
            sortingArray.add(newAdnCandidate);
            FetchAdExecutor.sort(sortingArray);
            // Abort when the new source ranks past the last slot. With requestCount 2 and three
            // adapters, index 2 or 3 aborts, while index 0 or 1 continues.
            return sortingArray.indexOf(newAdnCandidate) > requestCount - 1;
        }
    }

    private void tryDispatch(AdTask task, FetchAdNode node) {
        if (shouldSkipFetch(node)) {
            return;
        }

        // 自定义广告源请求数为空时，直接回调失败
        if (mAdTask.getRequestInfo().isCustomAdnRequestCountEmpty()) {
            if (this.callback != null) {
                this.callback.onNodeError(mAdTask, node, null);
                this.callback = null;
                return;
            }
        }

        final int requestCount = mAdTask.getRequestInfo().getRequestCount();

        List<BaseAdAdapter> sorted = new ArrayList<>();
        for (FetchAdNode item : fetchNodes) {
            sorted.addAll(item.getAdapters(false));
        }

        FetchAdExecutor.sortWrappedAdapters(sorted);

        // With requestCount 3 and five adapters gathered, nodes are marked requested and the three
        // best go to the callback, even if some nodes are still running.
        if (sorted.size() >= requestCount) {
            markNodesRequested();

            List<BaseAdAdapter> top = takeFirst(sorted, requestCount);

            if (callback != null) {
                task.getTracer().endAsChild(CtType.fetchAd.type, parallelSlotKey, null);
                callback.onNodeSuccess(task, node, top);
            }

            callback = null;
        } else {
            // When short of requestCount, wait until every node finishes, then deliver whatever
            // was gathered, or the calling node's last error if nothing was.
            if (allNodesComplete()) {
                markNodesRequested();
                if (callback != null) {
                    if (!sorted.isEmpty()) {
                        task.getTracer().endAsChild(CtType.fetchAd.type, parallelSlotKey, null);
                        callback.onNodeSuccess(task, node, sorted);
                    } else {
                        callback.onNodeError(mAdTask, node, node.getLastError());
                    }
                }

                callback = null;
            }
        }
    }

    private List<FetchAdNode> getPeerNodes(FetchAdNode node) {
        List<FetchAdNode> result = new ArrayList<>();
        for (FetchAdNode temp : fetchNodes) {
            if (temp == node) {
                continue;
            }

            if (node.getLevel() < temp.getLevel()) {
                continue;
            }

            result.add(temp);
        }

        return result;
    }

    private List<BaseAdAdapter> takeFirst(List<BaseAdAdapter> sorted, int count) {

        // Returns the input list itself rather than a new one when it has no more than count
        // entries.
        if (sorted.size() <= count) {
            return sorted;
        }

        List<BaseAdAdapter> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            result.add(sorted.get(i));
        }

        return result;
    }
}
