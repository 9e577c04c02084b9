package com.elravo.dai.biz.exload;

import androidx.annotation.Nullable;

import com.elravo.dai.stat.StatRecord;
import com.elravo.dai.stat.WaStatDbManager;
import com.elravo.sdk.business.dai.DAIStatsRecorder;
import com.elravo.sdk.common.model.AdItem;
import com.elravo.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ExloadStatsRecorder implements DAIStatsRecorder {

    @Override
    public void recordStats(@Nullable List<AdItem> filterSentList) {
        if (CollectionUtil.isEmpty(filterSentList)) {
            return;
        }

        List<StatRecord> records = new ArrayList<>();
        for (AdItem insuranceCanSend : filterSentList) {
            if (WaStatDbManager.getInstance().matchesFilter(insuranceCanSend)) {
                records.addAll(StatRecord.fromAdItem(insuranceCanSend));
            }
        }
        if (!CollectionUtil.isEmpty(records)) {
            WaStatDbManager.getInstance().insertRecords(records);
        }
    }
}
