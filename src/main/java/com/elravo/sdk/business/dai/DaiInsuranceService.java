package com.elravo.sdk.business.dai;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.cache.InsuranceHelper;
import com.elravo.sdk.business.engine.AdTask;

import java.util.List;

/**
 * The DAI module's insurance distribution: which of the ads that can be sent on go where, and how many times
 * (the model's answer, or the plain distribution of InsuranceHelper when the model can't run).
 */
public interface DaiInsuranceService {
    void distribute(AdTask task, List<BaseAdAdapter> requestAds, List<BaseAdAdapter> wrappedAdapters,
                    @NonNull InsuranceHelper.InsuranceCallback callback);
}
