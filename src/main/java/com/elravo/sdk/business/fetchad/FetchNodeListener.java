package com.elravo.sdk.business.fetchad;

import androidx.annotation.Nullable;

import com.elravo.sdk.business.fetchad.ssp.SspAdCandidate;

import java.util.List;

/**
 * The node a bidding fetch task works for: how long it may wait, and its end.
 */
public interface FetchNodeListener {

    int getMaxWaitTime();

    void onRelease();

    void onCancelled();

    @Nullable
    List<SspAdCandidate> getSspAds();
}
