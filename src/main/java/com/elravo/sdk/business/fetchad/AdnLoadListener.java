package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.AdError;
import com.elravo.sdk.business.adn.AdnController;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;

import java.util.List;

/**
 * Result of one ADN's ad load.
 */
public interface AdnLoadListener {

    void onLoadSuccess(@NonNull AdTask adTask, @Nullable List<BaseAdAdapter> adapters);

    void onLoadFailed(@NonNull AdTask adTask, @Nullable AdnController controller, @Nullable AdError error);
}
