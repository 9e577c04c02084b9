package com.elravo.sdk.service;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.engine.AdTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Puts the size of a task's ad list before and after the filters in its stats. */
public class ServiceReporter {

    public static void reportAdList(AdTask adTask, List<BaseAdAdapter> filtered, List<BaseAdAdapter> all) {
        Map<String, Object> stats = new HashMap<>();
        stats.put("ad_count", all.size());
        stats.put("ad_count_filtered", filtered.size());
        adTask.addStatsEvent("adList", stats);
    }
}
