package com.elravo.sdk.business.bidding;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.AdnCreator;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One bidding round of a level: creates the level's ADNs, asks each for its price, and when every price has
 * come back hands the ADNs to the node ({@link BiddingCallback#startBidding}), or reports the failure when
 * no ADN could be created.
 */
public class BiddingExecutor implements PriceCallBack {

    @NonNull
    private final AdTask mAdTask;
    @NonNull
    private final BiddingCallback mCallback;
    @NonNull
    private final List<AdnInfo> mAdnInfoList;
    private final List<AdnController> mControllers = new ArrayList<>();
    private int mCreatedCount;
    private int mPriceCount;
    private boolean mFinished;

    public BiddingExecutor(@NonNull AdTask adTask, @NonNull BiddingCallback callback, @NonNull List<AdnInfo> adnInfoList) {
        mAdTask = adTask;
        mCallback = callback;
        mAdnInfoList = adnInfoList;
    }

    public void execute() {
        if (mAdnInfoList.isEmpty()) {
            finish();
            return;
        }
        for (AdnInfo adnInfo : mAdnInfoList) {
            AdnCreator.createAdnWithoutTimeout(adnInfo, mAdTask, new AdnCreator.AdnCreateCallback() {
                @Override
                public void onAdnCreated(AdnController controller) {
                    onCreated(controller);
                }
            });
        }
    }

    private void onCreated(AdnController controller) {
        List<AdnController> toFetch = null;
        synchronized (this) {
            mCreatedCount++;
            if (controller != null) {
                mControllers.add(controller);
            }
            if (mCreatedCount >= mAdnInfoList.size()) {
                toFetch = new ArrayList<>(mControllers);
            }
        }
        if (toFetch == null) {
            return;
        }
        if (toFetch.isEmpty()) {
            finish();
            return;
        }
        for (AdnController adn : toFetch) {
            adn.fetchPrice(this);
        }
    }

    @Override
    public void onPriceResult(AdnController controller) {
        synchronized (this) {
            mPriceCount++;
            if (mPriceCount < mControllers.size()) {
                return;
            }
        }
        finish();
    }

    private void finish() {
        List<AdnController> controllers;
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = true;
            controllers = new ArrayList<>(mControllers);
        }
        LogUtil.log("Noah-Core", mAdTask.getSessionId(), mAdTask.getSlotKey(), "BiddingExecutor", "bidding adn size:" + controllers.size());
        if (controllers.isEmpty()) {
            mCallback.onBiddingFail();
        } else {
            mCallback.startBidding(controllers);
        }
    }

    @NonNull
    public synchronized List<AdnController> getAdnControllers() {
        return new ArrayList<>(mControllers);
    }
}
