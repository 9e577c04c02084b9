/*
 * Runs a list of ad-fetch nodes one at a time and merges their adapters into one result for the
 * outer callback. withAdnNodes must be called first, because it stores and queues the nodes and
 * makes this object their abort checker. onFetchDone starts the next queued node. Each node's
 * success or error leads to onNodeFinished, which gathers and sorts the adapters from every node.
 * It then reports once enough adapters exist, reports what it has when the queue is empty, or
 * starts the next node.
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

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * wrap 多次下载 fetch，串行调用下载
 */
public class SdkSerialService implements SspFetchNode, SerialFetchAdNode.AbortChecker{
    
    private static final String TAG = "SdkSerialService";
    
    private List<FetchAdNode> fetchNodes;
    
    
    /**
     * Nodes not yet started, in list order; each onFetchDone call removes one.
     */
    private Queue<FetchAdNode> executingQueue = new ArrayDeque<>();
    
    private AdTask mAdTask;
    
    private final String nodeId;
    
    private final Map<String, String> levelParams = new HashMap<>();
    
    public SdkSerialService(AdTask adTask, @Nullable FetchAdCallback2 fetchAdCallback) {
        this.mAdTask = adTask;
        this.listener = fetchAdCallback;
        // Tracer span id for this serial level, e.g. slot key "abc" gives "abc-1".
        nodeId = adTask.getSlotKey() + "-1";
        levelParams.put("slot_id", adTask.getSlotKey());
        levelParams.put("level_node_type", "1");
    }
    
    /**
     * Outer callback; it is set to null after a final result so that a later finishing node cannot
     * report a second one.
     */
    @Nullable
    private FetchAdCallback2 listener;
    
    private void abortAllNodes() {
        for (FetchAdNode node : fetchNodes) {
            node.abort(1);
        }
    }
    
    @Override
    public SspFetchNode withAdnNodes(List<FetchAdNode> fetchNodes) {
        this.fetchNodes = fetchNodes;
        for (FetchAdNode node : fetchNodes) {
            if (node instanceof SerialFetchAdNode) {
                ((SerialFetchAdNode) node).setAbortChecker(this);
            }
            executingQueue.offer(node);
        }
        return this;
    }
    
    /**
     * Tells serial nodes to stop once the adapters gathered across all nodes reach the task's
     * request count.
     */
    @Override
    public boolean shouldAbort(FetchAdNode node, boolean lastAdnAboveFloor, AdnController nextAdn) {
        int requested = mAdTask.getRequestInfo().getRequestCount();
        List<BaseAdAdapter> baseAdapters = new ArrayList<>();
        for (FetchAdNode fetchAdNode : fetchNodes) {
            baseAdapters.addAll(fetchAdNode.getAdapters(false));
        }
        return baseAdapters.size() >= requested;
    }
    
    @Override
    public void onFetchDone() {
        mAdTask.addMonitorPoint(46, new String[0]);
        
        // Each started node opens an area-bid span under the same nodeId and gets that id as its
        // track key.
        mAdTask.getTracer().start(CtType.areaBid, nodeId, levelParams);
        FetchAdNode node = executingQueue.poll();
        if (node != null) {
            node.setTrackKey(nodeId);
            node.startFetch();
        }
    }
    
    @Override
    public void onNodeSuccess(@NonNull AdTask adTask, @NonNull FetchAdNode fetchNode, @Nullable List<BaseAdAdapter> baseAdapters) {
        mAdTask.addMonitorPoint(47, new String[0]);
        onNodeFinished(adTask, fetchNode);
    }
    
    @Override
    public void onNodeError(@NonNull AdTask adTask, @NonNull FetchAdNode fetchNode, @Nullable AdError error) {
        mAdTask.addMonitorPoint(48, new String[0]);
        onNodeFinished(adTask, fetchNode);
    }
    
    public void onNodeFinished(@NonNull AdTask adTask, @NonNull FetchAdNode fetchNode) {
        
        // With an empty custom request count, the listener gets an error without an AdError at
        // once, and the listener is kept rather than cleared.
        if (mAdTask.getRequestInfo().isCustomAdnRequestCountEmpty() && listener != null) {
            listener.onNodeError(mAdTask, fetchNode, (AdError) null);
            return;
        }
        int request = mAdTask.getRequestInfo().getRequestCount();
        List<BaseAdAdapter> baseAdapters = new ArrayList<>();
        for (FetchAdNode node : fetchNodes) {
            baseAdapters.addAll(node.getAdapters(false));
        }
        // Sorting happens before trimming, so the trimmed list keeps the entries the sort places
        // first.
        FetchAdExecutor.sortWrappedAdapters(baseAdapters);
        
        if (baseAdapters.size() >= request) {
            abortAllNodes(); 
            
            // Keeps the first request entries, e.g. five sorted adapters with a request count of
            // three leave the first three.
            baseAdapters = limitAdapters(baseAdapters, request);
            if (listener != null) {
                adTask.getTracer().endAsChild(CtType.fetchAd.type, nodeId, null);
                listener.onNodeSuccess(adTask, fetchNode, baseAdapters);
            }
            listener = null;
        } else {
            // The queue is drained: report whatever was gathered, even if it is fewer than
            // requested, or the finishing node's last error when nothing was gathered.
            if (executingQueue.isEmpty()) {
                abortAllNodes();
                if (listener != null) {
                    if (!baseAdapters.isEmpty()) {
                        adTask.getTracer().endAsChild(CtType.fetchAd.type, nodeId, null);
                        listener.onNodeSuccess(adTask, fetchNode, baseAdapters);
                    } else {
                        listener.onNodeError(mAdTask, fetchNode, fetchNode.getLastError());
                    }
                }
                listener = null;
            } else {
                // Still short and nodes remain, so start the next one; its completion comes back
                // here.
                onFetchDone();
            }
        }
        
    }
    
    /**
     * Returns the same list when it already fits, otherwise a new list of its first limit entries.
     */
    private List<BaseAdAdapter> limitAdapters(List<BaseAdAdapter> adapters, int limit) {
        if (adapters.size() <= limit) {
            return adapters;
        }
        List<BaseAdAdapter> result = new ArrayList<>();
        for (int i = 0; i < limit; i++) {
            result.add(adapters.get(i));
        }
        return result;
    }
}
