package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;

import java.util.List;

/**
 * Result of one fetch node (a level of the mediation config) to its parent.
 */
public interface FetchAdCallback2 {

    void onNodeSuccess(@NonNull AdTask adTask, @NonNull FetchAdNode node, @Nullable List<BaseAdAdapter> adapters);

    void onNodeError(@NonNull AdTask adTask, @Nullable FetchAdNode node, @Nullable AdError error);
}
