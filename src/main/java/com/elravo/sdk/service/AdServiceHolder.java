package com.elravo.sdk.service;

import com.elravo.sdk.business.engine.AdEngine;

/**
 * The suggested show duration of an ad (server config "noah_suggest_show_duration", seconds, per slot): an ad priced
 * at or above the slot's "noah_suggest_show_price" gets it, others show for their own time (-1).
 */
public class AdServiceHolder {

    private final double price;
    private final String slotKey;
    private int suggestAdShowDuration = -1;

    public AdServiceHolder(double price, String slotKey) {
        this.price = price;
        this.slotKey = slotKey;
        updateService();
    }

    public int getSuggestAdShowDuration() {
        return suggestAdShowDuration;
    }

    /** Reads the slot's config again. */
    public void updateService() {
        AdEngine engine = AdEngine.getInstance();
        if (engine == null) {
            return;
        }
        int minPrice = engine.getConfig().getIntByKey(slotKey, "noah_suggest_show_price", 0);
        suggestAdShowDuration = price >= minPrice
                ? engine.getConfig().getIntByKey(slotKey, "noah_suggest_show_duration", -1) : -1;
    }
}
