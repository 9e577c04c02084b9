/*
 * Stores stat events in the local stat database. Events that pass WaStatDbManager.matchesFilter
 * are expanded by StatRecord.parse into records, and those records are inserted in a single batch.
 * Nothing is written when the input list is empty or when no records result.
 */
package com.elravo.dai.biz.exload;

import androidx.annotation.Nullable;

import com.elravo.dai.stat.StatRecord;
import com.elravo.dai.stat.WaStatDbManager;
import com.elravo.sdk.business.dai.DaiStorage;
import com.elravo.sdk.common.model.BaseStatEvent;
import com.elravo.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ExloadStatsRecorder implements DaiStorage {

    @Override
    public void save(@Nullable List<BaseStatEvent> filterSentList) {
        if (CollectionUtil.isEmpty(filterSentList)) {
            return;
        }

        List<StatRecord> records = new ArrayList<>();
        for (BaseStatEvent insuranceCanSend : filterSentList) {
            if (WaStatDbManager.getInstance().matchesFilter(insuranceCanSend)) {
                records.addAll(StatRecord.parse(insuranceCanSend));
            }
        }
        if (!CollectionUtil.isEmpty(records)) {
            WaStatDbManager.getInstance().insertRecords(records);
        }
    }
}
