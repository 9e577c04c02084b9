package com.elravo.sdk.business.negative.model.config;

import com.elravo.api.NegativeFeedBackInfo;
import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdEngine;

import java.util.List;

/** Gives the ads the negative-feedback entry the user can answer, and logs the ads the user's rules forbid. */
public class NegativeConfigController {

    private final AdEngine adEngine;

    public NegativeConfigController(AdEngine adEngine) {
        this.adEngine = adEngine;
    }

    public void fillAdInfo(List<BaseAdAdapter> adapters) {
        if (adapters == null) {
            return;
        }
        for (BaseAdAdapter adapter : adapters) {
            adapter.setNegativeFeedBackInfo(new NegativeFeedBackInfo());
        }
    }

    public void recordForbiddenAd(BaseAdAdapter ad) {
        ad.getAdTask().recordEvent("negative_forbidden", ad.getAdnInfo().getAdnId());
    }
}
