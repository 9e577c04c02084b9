/*
 * A fetch callback for one SSP step that also takes fetch nodes and a done signal.
 */
package com.elravo.sdk.business.fetchad.ssp;

import com.elravo.sdk.business.fetchad.FetchAdCallback2;
import com.elravo.sdk.business.fetchad.FetchAdNode;

import java.util.List;

/**
 * ssp的单个流程节点
 */
public interface SspFetchNode extends FetchAdCallback2 {

    void onFetchDone();

    SspFetchNode withAdnNodes(List<FetchAdNode> sspAdnNodes);
}
