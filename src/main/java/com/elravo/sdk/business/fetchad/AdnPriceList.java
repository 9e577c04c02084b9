/*
 * Applies a batch of prices, keyed by ad network id, to a shared list of ad network configs, so
 * every config whose id is in the map takes that price.
 */
package com.elravo.sdk.business.fetchad;

import androidx.annotation.NonNull;

import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.List;
import java.util.Map;

/**
 * 按adnId批量更新adn的价格
 */
public class AdnPriceList {

    private final List<AdnInfo> adns;

    public AdnPriceList(@NonNull List<AdnInfo> adns) {
        this.adns = adns;
    }

    public void updatePrices(Map<Integer, Double> priceMap) {
        if (priceMap == null || priceMap.isEmpty()) {
            return;
        }
        for (AdnInfo adnInfo : adns) {
            Double price = priceMap.get(adnInfo.getAdnId());
            // A missing or negative price leaves the config unchanged, while zero is accepted.
            if (price != null && price >= 0) {
                adnInfo.updatePrice(price);
            }
        }
    }

    public List<AdnInfo> getAdns() {
        return adns;
    }
}
