package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;

import java.util.List;
import java.util.Queue;

/**
 * Loads the ADNs of a finished bidding round, highest price first, until one fills; the node then reports the
 * ads (or no fill when none did, the bidding failure when no ADN had a valid price).
 */
public class BiddingFetchTask {

    @NonNull
    private final AdTask mAdTask;
    @NonNull
    private final List<AdnController> mBiddingAdnList;
    @NonNull
    private final BiddingFetchAdNode mNode;
    @NonNull
    private final FetchNodeListener mListener;
    private Queue<AdnController> mQueue;

    public BiddingFetchTask(@NonNull AdTask adTask, @NonNull List<AdnController> biddingAdnList,
                            @NonNull BiddingFetchAdNode node, @NonNull FetchNodeListener listener) {
        mAdTask = adTask;
        mBiddingAdnList = biddingAdnList;
        mNode = node;
        mListener = listener;
    }

    public void start() {
        mQueue = mNode.sortBiddingNodes(mBiddingAdnList);
        if (mQueue.isEmpty()) {
            mNode.onBiddingFail();
            mListener.onRelease();
            return;
        }
        loadNext(null);
    }

    private void loadNext(@Nullable AdnController lastFailed) {
        if (mNode.aborted) {
            mListener.onCancelled();
            return;
        }
        AdnController controller = mQueue.poll();
        if (controller == null) {
            mNode.notifyError(mAdTask, lastFailed, AdError.NO_FILL);
            mListener.onRelease();
            return;
        }
        controller.loadAd(new AdnLoadListener() {
            @Override
            public void onLoadSuccess(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters) {
                if (adapters == null || adapters.isEmpty()) {
                    loadNext(null);
                    return;
                }
                mNode.notifySuccess(adTask, adapters);
                mListener.onRelease();
            }

            @Override
            public void onLoadFailed(@NonNull AdTask adTask, @Nullable AdnController controller, @Nullable AdError error) {
                loadNext(controller);
            }
        });
    }
}
