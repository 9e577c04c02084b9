package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.business.fetchad.ssp.SspAdCandidate;

import java.util.List;

/**
 * One level of a slot's mediation config: loads the ADNs of the level and reports the result
 * to its parent through {@link FetchAdCallback2}.
 */
public abstract class FetchAdNode {

    /** the level of this node in the mediation config (lower loads first) */
    protected final int priority;
    @NonNull
    protected final AdTask mAdTask;
    @NonNull
    protected final FetchAdCallback2 mFetchAdCallback;
    @NonNull
    protected final List<AdnInfo> adnInfoList;
    protected volatile boolean aborted;
    protected int levelId;
    @Nullable
    protected AdError fetchError;
    protected String parentEventName;
    protected int requestState;

    public FetchAdNode(int priority, @NonNull AdTask adTask, @NonNull FetchAdCallback2 callback, @NonNull List<AdnInfo> adnInfoList) {
        this.priority = priority;
        this.mAdTask = adTask;
        this.mFetchAdCallback = callback;
        this.adnInfoList = adnInfoList;
    }

    public abstract void startFetch();

    public abstract void abort(int reason);

    public abstract void abortNodeImmediately();

    public abstract boolean isComplete();

    public abstract List<BaseAdAdapter> getAdapters(boolean filterFloorPrice);

    public int getNodeType() {
        return FetchAdConstants.FETCH_TYPE_SERIAL;
    }

    @Nullable
    public List<SspAdCandidate> getSspCandidates() {
        return null;
    }

    public void retryFailedAds() {
    }

    public void attachRecycleServices() {
    }

    public int getPriority() {
        return priority;
    }

    public int getLevel() {
        return priority;
    }

    public String getLevelLabel() {
        return String.valueOf(levelId);
    }

    public int getSuccessLimit() {
        return 1;
    }

    public int getParallelLimit() {
        return 1;
    }

    @NonNull
    public List<AdnInfo> getAdnInfos() {
        return adnInfoList;
    }

    @Nullable
    public AdError getLastError() {
        return fetchError;
    }

    public void setTrackKey(String trackKey) {
        this.parentEventName = trackKey;
    }

    public void setRequestState(int requestState) {
        this.requestState = requestState;
    }

    protected void notifySuccess(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters) {
        mFetchAdCallback.onNodeSuccess(adTask, this, adapters);
    }

    protected void notifyError(@NonNull AdTask adTask, @Nullable AdnController controller, @Nullable AdError error) {
        if (error != null) {
            fetchError = error;
        }
        mFetchAdCallback.onNodeError(adTask, this, error);
    }
}
