/*
 * Runs one ad load for a task by turning the slot's server config into fetch nodes and starting
 * them one at a time. execute calls runFetch, which validates the config and builds either one
 * local-cache node or a priority-sorted list of waterfall and bidding nodes. It then starts the
 * first node and schedules a timeout; if any step fails it finishes at once with an AdError whose
 * sub code records why. Nodes report back through onNodeSuccess, which finishes with the ads or
 * NO_FILL, and onNodeError, which starts the next node or finishes with the error. pendingList and
 * currentNodeIndex are shared by these paths, and onTimeout tries selectReadyAd before falling
 * back to the base timeout.
 */
package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.ad.AdLoadResult;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.stats.analytics.WaStatsHelper;
import com.elravo.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchAdExecutor extends AbsFetchAdExecutor {

    private static final String TAG = "FetchAdExecutor";
    /**
     * Index of the next node to start in pendingList. Only startNextNode advances it, and nothing
     * resets it.
     */
    private int currentNodeIndex = 0;

    public FetchAdExecutor(@NonNull AdTask adTask, @NonNull FetchAdCallback callback) {
        super(adTask, callback);
    }

    @NonNull
    private List<FetchAdNode> createBiddingNodes(@Nullable JSONArray fetchAdOptions) {
        // Each option with at least one valid AdnInfo becomes a waterfall node (type 1) or a
        // bidding node (type 2). Other types are dropped. Nodes are then sorted by ascending
        // priority: options with priorities 3, 1, 2 run in the order 1, 2, 3.
        List<FetchAdNode> nodeList = new ArrayList<>();
        if (fetchAdOptions == null) {
            return nodeList;
        }

        for (int i = 0; i < fetchAdOptions.length(); i++) {
            JSONObject fetchAdOption = fetchAdOptions.optJSONObject(i);
            List<AdnInfo> adnInfoList = parseAdnConfigs(fetchAdOption);
            if (adnInfoList.size() > 0) {
                int nodeType = fetchAdOption.optInt("adn_node_type");
                int priority = fetchAdOption.optInt("priority");
                FetchAdNode node = null;
                if (1 == nodeType) {
                    node = new WaterfallFetchAdNode(priority, mAdTask, this, adnInfoList);
                } else if (2 == nodeType) {
                    node = new BiddingFetchAdNode(priority, mAdTask, this, adnInfoList);
                }
                if (node != null) {
                    nodeList.add(node);
                }
            }
        }

        Collections.sort(nodeList, new Comparator<FetchAdNode>() {
            @Override
            public int compare(FetchAdNode lhs, FetchAdNode rhs) {
                return (lhs.getPriority() < rhs.getPriority()) ? -1 : 1;
            }
        });
        return nodeList;
    }

    @NonNull
    private List<FetchAdNode> createLocalCacheNodes(@Nullable JSONArray fetchAdOptions) {
        List<FetchAdNode> nodeList = new ArrayList<>();
        if (fetchAdOptions == null) {
            return nodeList;
        }

        // A node is built only when the server's local_cache value is 1, with -1 as the default.
        // Otherwise the empty list makes runFetch set sub code 10018.
        if (mAdTask.getAdContext().getServerConfig().getIntOrDefault("local_cache", -1) != 1) {
            return nodeList;
        }

        List<AdnInfo> adnInfoList = new ArrayList<>();
        for (int i = 0; i < fetchAdOptions.length(); i++) {
            JSONObject fetchAdOption = fetchAdOptions.optJSONObject(i);
            List<AdnInfo> fetchAdOptionAdnInfoList = parseAdnConfigs(fetchAdOption);
            for (AdnInfo adnInfo : fetchAdOptionAdnInfoList) {
                // Only API-type-1 entries, pooled from all options, go into a single local-cache
                // node. That node is added even if the pool is empty, so the list is non-empty
                // whenever local_cache is 1.
                if (adnInfo.getApiType() == 1) {
                    adnInfoList.add(adnInfo);
                }
            }
        }

        LocalCacheFetchAdNode node = new LocalCacheFetchAdNode(mAdTask, this, adnInfoList);
        nodeList.add(node);

        return nodeList;
    }

    private List<AdnInfo> parseAdnConfigs(JSONObject fetchAdOption) {
        // Returns an empty list in four cases: a null option, a missing adns array, or
        // adn_node_type or priority at or below zero. optInt yields 0 when the key is absent, so a
        // missing type or priority counts as invalid. Every parsed entry gets the slot-wide values
        // and option-level fields before filtering.
        List<AdnInfo> result = new ArrayList<>();
        if (fetchAdOption == null) {
            return result;
        }

        int fetchType = fetchAdOption.optInt("adn_node_type");
        if (fetchType <= 0) {
            return result;
        }

        int priority = fetchAdOption.optInt("priority");
        if (priority <= 0) {
            return result;
        }

        JSONArray adnInfos = fetchAdOption.optJSONArray("adns");
        if (adnInfos == null) {
            return result;
        }

        ServerConfig serverConfig = mAdTask.getAdContext().getServerConfig();

        int adType = serverConfig.getIntByName(mAdTask.getSlotKey());
        String uniqueKey = serverConfig.getRawString(mAdTask.getSlotKey());
        String requestId = serverConfig.getCachedString(mAdTask.getSlotKey());
        String bidToken = serverConfig.getTrimmedString(mAdTask.getSlotKey());
        JSONObject adnInfoJson;
        for (int i = 0; i < adnInfos.length(); i++) {
            adnInfoJson = adnInfos.optJSONObject(i);
            if (adnInfoJson != null) {
                AdnInfo adnInfo = new AdnInfo(adnInfoJson);

                adnInfo.setAdType(adType);
                adnInfo.setUniqueKey(uniqueKey);
                adnInfo.setRequestId(requestId);
                adnInfo.setBidToken(bidToken);

                adnInfo.setFetchType(fetchType);
                adnInfo.setBidId("");
                adnInfo.setIndex(-1);
                adnInfo.setSubIndex(-1);
                adnInfo.setPriority(priority);
                adnInfo.setSlotKey(mAdTask.getSlotKey());
                // When the server has no per-slot hc_price_rate, the rate defaults to 100.
                adnInfo.setRate(serverConfig.getIntByKey(mAdTask.getSlotKey(), "hc_price_rate", 100));

                // isAdnValid reads fields such as the ADN ID and slot, so all setters above must
                // run first. Entries that fail any filter are dropped without an error.
                if (AdFilterHelper.isAdnValid(adnInfo, mAdTask)) {
                    result.add(adnInfo);
                }
            }
        }

        return result;
    }

    private AdLoadResult runFetch() {
        mAdTask.markStage(40, new String[0]);
        ServerConfig serverConfig = mAdTask.getAdContext().getServerConfig();
        JSONArray fetchAdOptions = serverConfig.getJsonArray(mAdTask.getSlotKey());

        AdLoadResult loadResult = new AdLoadResult();
        // Created up front and always returned. execute uses it only when success is false. The
        // sub code comes from checkConfig when that is not 200, is 10018 when no node was built,
        // and is 10019 when the first node could not start.
        AdError error = new AdError(1002);
        boolean success = false;

        int result = checkConfig(fetchAdOptions, serverConfig);
        if (result != 200) {
            error.setErrorSubCode(result);
        } else {
            if (mAdTask.isReadFromLocal()) {
                LogUtil.log("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "read ad from local database");
                pendingList = createLocalCacheNodes(fetchAdOptions);
            } else {
                LogUtil.log("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "fetch ad with adn");
                //根据请求内容生成FetchAdNode列表
                pendingList = createBiddingNodes(fetchAdOptions);
            }

            //未找到任何有效节点，类型配置错误
            if (pendingList.size() <= 0) {
                LogUtil.log("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), TAG, "fetch ad node size:" + pendingList.size());
                error.setErrorSubCode(10018);
            } else {
                // Starts the first node in pendingList. Later nodes start only from onNodeError.
                success = startNextNode();
                if (!success) {
                    error.setErrorSubCode(10019);
                }
            }
        }

        loadResult.success = success;
        loadResult.error = error;

        return loadResult;
    }

    private boolean startNextNode() {
        // The index is bounds-checked and then incremented before startFetch runs, so a
        // synchronous onNodeError moves on to the following node. With 2 nodes: the first call
        // starts node 0 and leaves the index at 1, the second starts node 1 and leaves it at 2,
        // and the third returns false.
        if (pendingList != null && currentNodeIndex >= 0 && currentNodeIndex < pendingList.size()) {
            currentNodeIndex++;
            pendingList.get(currentNodeIndex - 1).startFetch();
            return true;
        }

        return false;
    }

    // 尝试直接抛出已就绪的广告
    private boolean selectReadyAd() {
        // Runs only when select_ready_ad_open is 1, its default. Nodes are scanned in pendingList
        // order, and the first non-empty adapter list finishes the load and is reported to
        // WaStatsHelper. Every node, including the winner and any never started, is then aborted
        // with reason 2.
        boolean ret = false;
        if (pendingList == null || pendingList.isEmpty()) {
            return ret;
        }


        ServerConfig config = mAdTask.getAdContext().getServerConfig();
        boolean selectReadyAdSwitch = config.getIntByKey(mAdTask.getSlotKey(), "select_ready_ad_open", 1) == 1;
        if (selectReadyAdSwitch) {
            for (FetchAdNode winNode : pendingList) {
                //判断是否有已就绪的广告
                if (!ret) {
                    // Once an earlier node has supplied ads, later nodes are not asked for
                    // adapters, only aborted.
                    List<BaseAdAdapter> list = winNode.getAdapters(false);
                    if (list != null && !list.isEmpty()) {
                        finishWithAds(list);
                        // 上报 wa
                        WaStatsHelper.reportSendRecvAd(mAdTask);
                        ret = true;
                    }
                }

                // 中断node的请求
                winNode.abort(2);
            }
        }

        return ret;
    }

    @Override
    public void onNodeSuccess(@NonNull AdTask task, @NonNull FetchAdNode node, @NonNull List<BaseAdAdapter> adapters) {
        mAdTask.markStage(41, new String[0]);

        // The stage is still marked, but callbacks arriving after the timeout do not finish the
        // load.
        if (isTimedOut()) {
            return;
        }

        // An empty success finishes with NO_FILL; it does not fall through to the remaining nodes.
        if (adapters.size() <= 0) {
            finishWithError(AdError.NO_FILL);
        } else {
            finishWithAds(adapters);
        }
    }

    @Override
    public void onNodeError(@NonNull AdTask task, @NonNull FetchAdNode node, @Nullable AdError error) {
        mAdTask.markStage(42, new String[0]);

        if (isTimedOut()) {
            return;
        }

        // A node error moves on to the next node. The load fails only when none remain, using
        // UNKNOWN if the node gave no error.
        if (!startNextNode()) {
            finishWithError(error == null ? AdError.UNKNOWN : error);
        }
    }

    @Override
    public void execute() {
        AdLoadResult result = runFetch();
        if (result.success) {
            // The timeout is scheduled only after a node has started. Failures before that finish
            // immediately.
            scheduleTimeout();
        } else {
            finishWithError(result.error);
        }
    }

    @Override
    protected void onTimeout() {
        // Ready ads from any node take precedence over the base timeout handling.
        if (!selectReadyAd()) {
            super.onTimeout();
        }
    }
}
