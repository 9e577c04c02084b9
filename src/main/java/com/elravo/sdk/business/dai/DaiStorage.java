package com.elravo.sdk.business.dai;

import com.elravo.sdk.common.model.BaseStatEvent;

import java.util.List;

/** Where the DAI module keeps the stats events it computes on. */
public interface DaiStorage {
    void save(List<BaseStatEvent> events);
}
