package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;

import java.util.List;

/**
 * Result of one fetch-ad executor run for an AdTask.
 */
public interface FetchAdCallback {

    void onAdsFetched(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters);

    void onFetchError(@NonNull AdTask adTask, @NonNull AdError error);
}
