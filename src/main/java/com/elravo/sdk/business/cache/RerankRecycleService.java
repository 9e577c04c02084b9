/*
 * Contract for moving ads lost in a rerank into caches: recycle gets each losing adapter paired
 * with its cached ad, and getRecycleParams builds an adapter's recycle parameters.
 */
package com.elravo.sdk.business.cache;

import com.elravo.sdk.business.adn.adapter.BaseAdAdapter;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdTask;

import java.util.Map;

/**
 * 混排资源回收策略服务接口定义。
 */
public interface RerankRecycleService {

    void recycle(AdTask mAdTask, AdnInfo adnInfo, Map<BaseAdAdapter, CachedAd> recycleData);

    /**
     * @param recycleAdapter 当前需要回收的适配器
     */
    Map<String, String> getRecycleParams(BaseAdAdapter recycleAdapter);
}
