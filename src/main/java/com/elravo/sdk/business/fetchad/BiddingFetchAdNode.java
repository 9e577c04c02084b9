/*
 * Implements the bidding fetch node, node type 2. startFetch wraps any AdnInfo with bid type 2 in
 * a prepared BiddingRequest stored on the task, then hands the full AdnInfo list to a
 * BiddingExecutor together with this node. Through BiddingCallback the node then starts a
 * BiddingFetchTask on the controllers it receives, orders controllers by price, and reports
 * bidding failure as AdError.BIDDING_ERROR. The node never holds adapters itself: getAdapters is
 * always empty and isComplete is always false. abort marks the node aborted and forwards the
 * reason to every controller the executor owns.
 */
package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.PriceInfo;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.bidding.BiddingCallback;
import com.elravo.sdk.business.bidding.BiddingExecutor;
import com.elravo.sdk.business.bidding.BiddingRequest;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.ssp.SspAdCandidate;
import com.elravo.sdk.util.LogUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;

public class BiddingFetchAdNode extends FetchAdNode implements BiddingCallback, FetchNodeListener {

    /**
     * Stays null until startFetch runs. abort tolerates null.
     */
    private BiddingExecutor biddingExecutor;
    /**
     * Created only by startBidding, and only while the node is not aborted.
     */
    private BiddingFetchTask biddingTask;

    public BiddingFetchAdNode(int priority, @NonNull AdTask adTask, @NonNull FetchAdCallback2 fetchAdCallback, @NonNull List<AdnInfo> adnInfoList) {
        super(priority, adTask, fetchAdCallback, adnInfoList);
    }

    @Override
    public int getNodeType() {
        // Matches adn_node_type 2 in FetchAdExecutor.createBiddingNodes.
        return 2;
    }

    @Override
    public void startBidding(List<AdnController> biddingAdnList) {
        // After abort has set the flag, no BiddingFetchTask is created, so a late startBidding
        // does nothing.
        if (!aborted) {
            biddingTask = new BiddingFetchTask(mAdTask, biddingAdnList, this, this);
            biddingTask.start();
        }
    }

    @Override
    public Queue<AdnController> sortBiddingNodes(List<AdnController> biddingAdnList) {
        Queue<AdnController> queue = new ArrayDeque<>();

        // Only controllers with a non-null, valid PriceInfo are queued; the rest are dropped.
        // Swapping the arguments to Double.compare sorts by price descending, and the sort is
        // stable, so equal prices keep their input order. Example: prices 1.0, 3.0, 2.0 queue as
        // 3.0, 2.0, 1.0. No valid controllers gives an empty queue.
        List<AdnController> biddingAdnControllerSortList = new ArrayList<>();
        //使用valid的adnController进行排序
        for (AdnController adnController : biddingAdnList) {
            final PriceInfo priceInfo = adnController.getPriceInfo();
            if (priceInfo != null && priceInfo.isValid()) {
                biddingAdnControllerSortList.add(adnController);
            }
        }

        if (biddingAdnControllerSortList.isEmpty()) {
            return queue;
        }

        Collections.sort(biddingAdnControllerSortList, new Comparator<AdnController>() {
            @Override
            public int compare(AdnController lhs, AdnController rhs) {
                return Double.compare(rhs.getPrice(), lhs.getPrice());
            }
        });
        AdnController tempObj = biddingAdnControllerSortList.remove(0);
        biddingAdnControllerSortList.add(0, tempObj);
        for (int i = 0; i < biddingAdnControllerSortList.size(); i++) {
            queue.offer(biddingAdnControllerSortList.get(i));
        }
        return queue;
    }

    @Override
    public List<BaseAdAdapter> getAdapters(boolean isBidder) {
        // Returns a fresh empty list whatever isBidder is, so FetchAdExecutor.selectReadyAd never
        // finds ready ads on this node.
        return new ArrayList<>();
    }

    @Override
    public boolean isComplete() {
        // 直接返回false
        return false;
    }

    @Override
    public void abortNodeImmediately() {
        // 直接什么都不做，abortBidding会执行对应的操作
    }

    @Override
    public void abort(int reason) {
        // The flag stops startBidding from starting a task. Controllers are reached only through
        // the executor, so if startFetch never ran there is nothing to notify.
        aborted = true;
        List<AdnController> nodes = biddingExecutor != null ? biddingExecutor.getAdnControllers() : null;
        if (nodes != null) {
            for (AdnController node : nodes) {
                if (node != null) {
                    node.onAbort(reason);
                }
            }
        }
    }

    @Override
    public void onBiddingFail() {
        LogUtil.log("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BiddingFetchAdNode", "on bidding fail");
        // No adapter exists at this point, so null is passed along with the bidding error code.
        notifyError(mAdTask, null, AdError.BIDDING_ERROR);
    }

    @Override
    public void startFetch() {
        LogUtil.log("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BiddingFetchAdNode", "fetch ad");
        // Only AdnInfo with bid type 2 go into the BiddingRequest. When there are none, no request
        // is created or set on the task.
        List<AdnInfo> sspAttachedAdnInfoList = new ArrayList<>();
        for (AdnInfo adn : adnInfoList) {
            if (2 == adn.getBidType()) {
                sspAttachedAdnInfoList.add(adn);
            }
        }

        if (!sspAttachedAdnInfoList.isEmpty()) {
            BiddingRequest auctionRequest = new BiddingRequest(mAdTask, sspAttachedAdnInfoList, 2, mFetchAdCallback);
            auctionRequest.prepare();
            // The request is prepared and attached to the task before the BiddingExecutor is built
            // and run.
            mAdTask.setBiddingRequest(auctionRequest);
        }

        // The executor receives the node's whole AdnInfo list, including the bid-type-2 entries
        // already placed in the request.
        biddingExecutor = new BiddingExecutor(mAdTask, this, adnInfoList);
        biddingExecutor.execute();
    }

    @Override
    public int getMaxWaitTime() {
        return -1;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onCancelled() {

    }

    @Nullable
    @Override
    public List<SspAdCandidate> getSspAds() {
        // Bidding nodes supply no SSP candidates.
        return null;
    }
}
